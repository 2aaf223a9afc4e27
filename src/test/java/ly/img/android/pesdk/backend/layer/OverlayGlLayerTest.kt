package ly.img.android.pesdk.backend.layer

import android.graphics.Matrix
import java.io.File
import ly.img.android.opengl.textures.GL_LOG_TAG
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.config.ImageSource
import ly.img.android.pesdk.backend.model.config.OverlayAsset
import ly.img.android.pesdk.backend.model.constant.BlendMode
import ly.img.android.pesdk.backend.model.state.OverlaySettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.models.Requested
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class OverlayGlLayerTest {
    /**
     * JUnit creates a new instance for each test, so every test gets its own handler, settings and
     * layer.
     */
    private val stateHandler = StateHandler()
    private val settings = stateHandler.getStateModel(OverlaySettings::class.java)
    private val layer = OverlayGlLayer(stateHandler, settings)
    private val photo = rect(0f, 0f, 1000f, 600f)
    private val region = rect(200f, 100f, 600f, 400f)
    /**
     * With the 200×100 overlay, the cover scale is max(1000/200, 600/100) = 6, which gives
     * [0,0][1200,600]. The size 1000×500 matches the image fitted inside 1000×600 (scale min(5, 6)
     * = 5).
     */
    private val previewDraw = "draw [0.0,0.0][1200.0,600.0] image=1000x500 alpha=0.7 blend=multiply background=1000x600"

    private fun rect(left: Float, top: Float, right: Float, bottom: Float) = MultiRect().apply { set(left, top, right, bottom) }

    /** Joins the layer as the editor does, with a 200×100 overlay (or [path]) selected. */
    private fun start(path: String = javaClass.getResource("/overlay.png")!!.path, register: Boolean = true) {
        // The crop rect is set before glSetup and before the settings change.
        stateHandler.getStateModel(TransformSettings::class.java).cropRect.set(photo)
        // Registration can be left out so a test can raise events before the layer listens.
        if (register) stateHandler.registerSettingsEventListener(layer)
        layer.glSetup()
        // Each of these setters dispatches its own event.
        settings.overlayAsset = OverlayAsset("test", ImageSource(File(path)))
        settings.intensity = 0.7f
        settings.blendMode = BlendMode.MULTIPLY
    }

    /** Runs [before], draws one frame and returns the GL log lines of both. */
    private fun draw(area: MultiRect = photo, preview: Boolean = true, before: () -> Unit = {}): List<String> {
        // The log is cleared before before() runs, so the lines that action causes are counted
        // with the frame.
        ShadowLog.clear()
        before()
        // The request's size is the area's size truncated to Int, and the background is always
        // 1000×600.
        layer.onDrawLayer(Requested(area, area.width().toInt(), area.height().toInt(), preview, Matrix()), GlTexture(1000, 600))
        return ShadowLog.getLogsForTag(GL_LOG_TAG).map { it.msg }
    }

    /**
     * Keeps the first word of each line, so "render requested" becomes "render" and "upload
     * 1000x500" becomes "upload".
     */
    private fun steps(before: () -> Unit) = draw(before = before).map { it.substringBefore(' ') }

    @Test
    fun previewUploadsOnceAndDrawsTheCoverRect() {
        start()
        // The second preview frame draws without uploading, so the upload from the first frame is
        // reused.
        assertEquals(listOf("upload 1000x500", "render requested", previewDraw), draw())
        assertEquals(listOf(previewDraw), draw())
    }

    @Test
    fun exportUploadsAndDrawsTheRegionEveryTime() {
        start()
        repeat(2) {
            // In export the upload is the region's size, 400×300, and the draw rect is the region
            // itself, on every frame.
            assertEquals(listOf("upload 400x300", "render requested",
                "draw [200.0,100.0][600.0,400.0] image=400x300 alpha=0.7 blend=multiply background=1000x600"), draw(region, false))
        }
    }

    @Test
    fun withoutOverlayNoBackdropIsNeededAndNothingIsDrawn() {
        start()
        assertTrue(layer.needBackdrop())
        settings.overlayAsset = OverlayAsset.NONE_BACKDROP
        assertFalse(layer.needBackdrop())
        // With no overlay, not even a render request is logged.
        assertEquals(listOf<String>(), draw())
    }

    @Test
    fun missingOverlayUploadsThePlaceholderInPreviewAndNothingInExport() {
        // The relative path is not a file, so nothing can be decoded.
        start("missing.png")
        assertEquals("upload 48x48", draw().first())
        // The 1×1 size matches BitmapFactoryUtils.NOTHING_BITMAP.
        assertEquals("upload 1x1", draw(region, false).first())
    }

    @Test
    fun uniformChangesRenderAndInvalidationsUploadAgain() {
        start()
        draw()
        // Intensity and blend changes request a render and redraw without uploading.
        assertEquals(listOf("render", "draw"), steps { settings.intensity = 0.3f })
        assertEquals(listOf("render", "draw"), steps { settings.blendMode = BlendMode.SCREEN })
        for (event in listOf("OverlaySettings.BACKDROP", "OverlaySettings.STATE_REVERTED", "EditorSaveState.EXPORT_DONE")) {
            // The first "render" comes from the event itself, and the frame then uploads, renders
            // and draws. The event name is the failure message.
            assertEquals(event, listOf("render", "upload", "render", "draw"), steps { stateHandler.dispatchEvent(event) })
        }
        // glSetup requests no render itself but makes the next frame upload.
        assertEquals(listOf("upload", "render", "draw"), steps { layer.glSetup() })
    }

    @Test
    fun eventsRaisedBeforeRegistrationReachTheLayerOnce() {
        start(register = false)
        draw()
        // The two render requests come during registration, before the frame, and the frame then
        // uploads. The draw at 162 happened while the layer was not registered.
        assertEquals(listOf("render", "render", "upload", "render", "draw"), steps { stateHandler.registerSettingsEventListener(layer) })
    }

    @Test
    fun destinationRectCoversTheContextFromItsTopLeft() {
        val context = rect(10f, 20f, 110f, 70f)
        // Context 100×50, texture 100×100: scale max(100/100, 50/100) = 1 gives 100×100 placed
        // from (10,20).
        assertEquals(rect(10f, 20f, 110f, 120f), OverlayGlLayer.obtainTextureDestinationRect(context, 100, 100))
        // Texture 400×100: scale max(100/400, 50/100) = 0.5 gives 200×50, which overflows to the
        // right.
        assertEquals(rect(10f, 20f, 210f, 70f), OverlayGlLayer.obtainTextureDestinationRect(context, 400, 100))
    }
}
