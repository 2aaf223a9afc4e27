// Stand-in for the editor core's assets and image source.
package ly.img.android.pesdk.backend.model.config

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.Size
import java.io.File
import kotlin.math.min
import kotlin.math.roundToInt
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.constant.BlendMode

abstract class AbstractAsset(val id: String)

class BlendModeAsset(id: String, val blendMode: BlendMode) : AbstractAsset(id)

class OverlayAsset(id: String, val overlaySource: ImageSource) : AbstractAsset(id) {
    companion object {
        val NONE_BACKDROP = OverlayAsset("overlay_none", ImageSource(File("")))
    }
}

class ImageSource(private val file: File) {
    private fun decode(): Bitmap? = if (file.isFile) BitmapFactory.decodeFile(file.path) else null

    val size: Size get() = decode()?.let { Size(it.width, it.height) } ?: Size(0, 0)

    /** The image scaled to fit inside width×height, keeping its aspect. */
    fun getBitmap(width: Int, height: Int, exactSize: Boolean): Bitmap? = decode()?.let {
        val scale = min(width.toFloat() / it.width, height.toFloat() / it.height)
        Bitmap.createScaledBitmap(it, (it.width * scale).roundToInt().coerceAtLeast(1), (it.height * scale).roundToInt().coerceAtLeast(1), true)
    }

    /** A bitmap of the region's size holding the image drawn at destination, offset by the region's top-left. */
    fun getBitmap(destination: MultiRect, region: MultiRect): Bitmap? = decode()?.let {
        val result = Bitmap.createBitmap(region.width().roundToInt(), region.height().roundToInt(), Bitmap.Config.ARGB_8888)
        val target = RectF(destination).apply { offset(-region.left, -region.top) }
        Canvas(result).drawBitmap(it, null, target, Paint(Paint.FILTER_BITMAP_FLAG))
        result
    }
}
