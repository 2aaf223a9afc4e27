package ly.img.android.pesdk.backend.layer

import android.graphics.Matrix
import java.io.File
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.config.BlendModeAsset
import ly.img.android.pesdk.backend.model.config.ImageSource
import ly.img.android.pesdk.backend.model.config.OverlayAsset
import ly.img.android.pesdk.backend.model.constant.BlendMode
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.OverlaySettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.models.Requested
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/**
 * Plays the editor's part for the overlay module:
 * mvn -B -q test -Dtest=OverlayExample -Doverlay=FILE [-Dintensity=0.7] [-Dblend=MULTIPLY]
 */
@RunWith(RobolectricTestRunner::class)
class OverlayExample {
    @Test
    fun run() {
        ShadowLog.stream = System.out
        val stateHandler = StateHandler()
        // Lists the ids under which the asset config holds blend mode assets.
        println("blend modes: " + stateHandler.getStateModel(AssetConfig::class.java).getAssetMap(BlendModeAsset::class.java).keys)

        val photo = MultiRect().apply { set(0f, 0f, 1000f, 600f) }
        stateHandler.getStateModel(TransformSettings::class.java).cropRect.set(photo)
        val settings = stateHandler.getStateModel(OverlaySettings::class.java)
        val layer = OverlayGlLayer(stateHandler, settings)
        stateHandler.registerSettingsEventListener(layer)
        layer.glSetup()

        // A path that is not a file is expected, per OverlayGlLayerTest, to upload a placeholder
        // in preview and a 1×1 bitmap in export.
        settings.overlayAsset = OverlayAsset("example", ImageSource(File(System.getProperty("overlay", ""))))
        // A value that is not a number makes toFloat throw NumberFormatException.
        settings.intensity = System.getProperty("intensity", "0.7").toFloat()
        // valueOf needs the exact upper-case enum name, such as SCREEN, and throws
        // IllegalArgumentException otherwise.
        settings.blendMode = BlendMode.valueOf(System.getProperty("blend", "MULTIPLY"))
        // OverlayGlLayerTest expects true while an overlay is set and false for
        // OverlayAsset.NONE_BACKDROP.
        println("needBackdrop: ${layer.needBackdrop()}")

        val background = GlTexture(1000, 600)
        // A preview request for the whole photo at 1000×600 with an identity transformation.
        val preview = Requested(photo, 1000, 600, true, Matrix())
        // The tests expect the first preview frame to upload and request a render, and the second
        // only to draw.
        for (frame in 1..2) {
            println("-- preview frame $frame")
            layer.onDrawLayer(preview, background)
        }
        println("-- export frame of [200,100][600,400]")
        val region = MultiRect().apply { set(200f, 100f, 600f, 400f) }
        // Export request: the output size 400×300 equals the region's size, and isPreviewMode is
        // false.
        layer.onDrawLayer(Requested(region, 400, 300, false, Matrix()), background)
        println("-- export done")
        // The tests expect this event to make the next frame upload again, so frame 3 uploads even
        // though frames 1 and 2 already did.
        stateHandler.dispatchEvent("EditorSaveState.EXPORT_DONE")
        println("-- preview frame 3")
        layer.onDrawLayer(preview, background)
    }
}
