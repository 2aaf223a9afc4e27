// Stand-in for the editor core's utilities that the overlay module calls.
package ly.img.android.pesdk.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory

class TransformedMotionEvent

object BitmapFactoryUtils {
    val NOTHING_BITMAP: Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)

    fun missingOrBrokenIcon(): Bitmap = BitmapFactory.decodeStream(javaClass.getResourceAsStream("/missing_or_broken.png"))
}
