// Stand-in for the GL textures: no GL context here, so an upload keeps the bitmap's size and logs it.
package ly.img.android.opengl.textures

import android.graphics.Bitmap
import android.util.Log

const val GL_LOG_TAG = "GlStandIn"

open class GlTexture(var width: Int = 0, var height: Int = 0)

class GlImageTexture : GlTexture() {
    fun setBitmap(bitmap: Bitmap) {
        width = bitmap.width
        height = bitmap.height
        Log.i(GL_LOG_TAG, "upload ${width}x$height")
    }

    companion object Create {
        fun LINEAR() = GlImageTexture()
    }
}
