/*
 * Draws the chosen overlay image over the background texture with OpenGL, blended using the
 * intensity and blend mode from OverlaySettings. onDrawLayer fits the overlay over the visible
 * region and uploads its bitmap through uploadTexture. It then clips to that region and draws with
 * the layer program. In preview the uploaded texture is kept until glSetup or a cache event clears
 * isTextureInitialized, while export uploads a freshly cut bitmap on every draw. Touch, click and
 * canvas UI hooks do nothing.
 */
package ly.img.android.pesdk.backend.layer

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Rect

import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread

import ly.img.android.opengl.canvas.GlClearScissor
import ly.img.android.opengl.canvas.GlLayerRect
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.opengl.programs.GlProgramLayerDraw
import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.layer.base.GlBackdropLayer
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.RecyclerMark
import ly.img.android.pesdk.backend.model.config.OverlayAsset
import ly.img.android.pesdk.backend.model.state.OverlaySettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.models.Requested
import ly.img.android.pesdk.utils.BitmapFactoryUtils
import ly.img.android.pesdk.utils.TransformedMotionEvent

@SuppressLint("ViewConstructor")
open class OverlayGlLayer(
    stateHandler: StateHandler,
    private val settings: OverlaySettings
) : GlBackdropLayer(stateHandler) {

    /**
     * Set only by uploadTexture; when false, the next preview draw uploads the overlay bitmap
     * again.
     */
    private var isTextureInitialized = false
    private val transformSettings by lazy { stateHandler.getStateModel(TransformSettings::class.java) }

    private val scissor by SetupInit { GlClearScissor() }
    private val layerRect by SetupInit { GlLayerRect() }
    private val overlayTexture by SetupInit { GlImageTexture.Create.LINEAR() }
    private val programLayerDraw by SetupInit { GlProgramLayerDraw() }

    init {
        setWillDrawUi(false)
    }

    /**
     * Clears the upload flag so the first preview draw after setup uploads the bitmap into the
     * texture again.
     */
    override fun glSetup(): Boolean {
        super.glSetup()
        isTextureInitialized = false
        return true
    }

    /**
     * The background is needed only when an overlay is selected, because the draw program blends
     * the overlay with it.
     */
    override fun needBackdrop(): Boolean {
        return OverlayAsset.NONE_BACKDROP != settings.overlayAsset
    }

    @WorkerThread
    override fun onDrawLayer(requested: Requested, backgroundTexture: GlTexture?) {
        // Each rect obtained below is chained onto this mark so that pool.recycle() at the end
        // releases them all together.
        val pool = RecyclerMark.obtain()
        val overlayAsset = settings.overlayAsset

        if (OverlayAsset.NONE_BACKDROP != overlayAsset) {
            val visibleRegion = transformSettings.obtainFitRect(requested.transformation).also {
                pool.last.alsoRecyclable = it
                pool.last = it
            }

            val textureSize = overlayAsset.overlaySource.size
            // The rect has the overlay's aspect, starts at the visible region's top-left corner
            // and covers that region; see obtainTextureDestinationRect.
            var aspectRect = obtainTextureDestinationRect(visibleRegion, textureSize.width, textureSize.height).also {
                pool.last.alsoRecyclable = it
                pool.last = it
            }

            val prevVisibleRegion = requested.region

            // Export always uploads a texture cut to the requested region; preview uploads once until invalidated
            if (!requested.isPreviewMode) {
                uploadTexture(requested, aspectRect)
                // The exported bitmap is already cut to the requested region, so the overlay is
                // drawn over exactly that region instead of the full fitted rect.
                aspectRect = prevVisibleRegion
            } else if (!isTextureInitialized) {
                uploadTexture(requested, aspectRect)
            }

            // Background texture scissor
            scissor.set(visibleRegion, prevVisibleRegion)
            scissor.enable()

            // Draw the overlay blended over the background
            layerRect.setShape(aspectRect, prevVisibleRegion = prevVisibleRegion)
            layerRect.setBackgroundTexture(aspectRect, prevVisibleRegion = prevVisibleRegion)
            layerRect.enable(programLayerDraw)
            // Alpha comes from the intensity setting and blend mode from the settings, so changes
            // to either need only a redraw, not a new upload.
            programLayerDraw.setUniformImage(overlayTexture)
            programLayerDraw.setUniformAlpha(settings.intensity)
            programLayerDraw.setUniformBlendmode(settings.blendMode)
            programLayerDraw.setUniformBackgroundImage(backgroundTexture)
            layerRect.draw()
            layerRect.disable()

            scissor.disable()
            scissor.disable()
        }

        pool.recycle()
    }

    @WorkerThread
    private fun uploadTexture(requested: Requested, aspectRect: MultiRect) {
        val overlayAsset = settings.overlayAsset
        if (overlayAsset != OverlayAsset.NONE_BACKDROP) {
            overlayTexture.setBitmap(if (requested.isPreviewMode) {
                overlayAsset.overlaySource.getBitmap(requested.width, requested.height, false)
                    ?: BitmapFactoryUtils.missingOrBrokenIcon()
            } else {
                overlayAsset.overlaySource.getBitmap(aspectRect, requested.region)
                    ?: BitmapFactoryUtils.NOTHING_BITMAP
            })
            isTextureInitialized = true
            // Requests another frame so the newly uploaded texture is shown.
            render()
        }
    }

    @OnEvent(
        "OverlaySettings.INTENSITY",
        "OverlaySettings.BLEND_MODE"
    )
    protected fun onRenderNeededEvent() {
        render()
    }

    @OnEvent(
        "OverlaySettings.STATE_REVERTED",
        "OverlaySettings.BACKDROP",
        "EditorSaveState.EXPORT_DONE"
    )
    /**
     * A reverted state, a new backdrop or a finished export makes the cached preview texture
     * stale, so it is uploaded again on the next draw.
     */
    protected fun onCacheInvalidEvent() {
        isTextureInitialized = false
        render()
    }

    companion object {
        @AnyThread
        fun obtainTextureDestinationRect(contextRect: MultiRect, textureWidth: Int, textureHeight: Int): MultiRect {
            return MultiRect.obtainEmpty().apply {
                // Scales so the overlay covers the context rect while keeping its aspect. For a
                // 200x100 context and a 100x100 texture, 1 < 2, so scale = 100 / 200 = 0.5, giving
                // a 200x200 rect that spills past the bottom edge.
                val scale = if (textureWidth.toFloat() / textureHeight < contextRect.aspect) {
                    textureWidth / contextRect.width()
                } else {
                    textureHeight / contextRect.height()
                }

                top = contextRect.top
                left = contextRect.left
                right = contextRect.left + textureWidth / scale
                bottom = contextRect.top + textureHeight / scale
            }
        }
    }

    /**
     * Placed by the fit rect of the transformation rather than the crop.
     */
    override fun isRelativeToCrop(): Boolean {
        return false
    }

    override fun doRespondOnClick(event: TransformedMotionEvent): Boolean {
        return false
    }

    override fun setImageRect(rect: Rect) {}

    @MainThread
    override fun onMotionEvent(event: TransformedMotionEvent) {}

    @WorkerThread
    override fun onDrawUI(canvas: Canvas) {}
}
