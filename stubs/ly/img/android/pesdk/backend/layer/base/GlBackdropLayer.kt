// Stand-in for the editor core's GL layer base; a frame request is logged, as there is no renderer here.
package ly.img.android.pesdk.backend.layer.base

import android.graphics.Canvas
import android.graphics.Rect
import android.util.Log
import kotlin.reflect.KProperty
import ly.img.android.opengl.textures.GL_LOG_TAG
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.models.Requested
import ly.img.android.pesdk.utils.TransformedMotionEvent

abstract class GlBackdropLayer(stateHandler: StateHandler) {
    /** No UI canvas is drawn here, so nothing reads this. */
    fun setWillDrawUi(willDrawUi: Boolean) {}

    fun render() {
        Log.i(GL_LOG_TAG, "render requested")
    }

    open fun glSetup(): Boolean = true

    abstract fun needBackdrop(): Boolean
    abstract fun onDrawLayer(requested: Requested, backgroundTexture: GlTexture?)
    abstract fun isRelativeToCrop(): Boolean
    abstract fun doRespondOnClick(event: TransformedMotionEvent): Boolean
    abstract fun setImageRect(rect: Rect)
    abstract fun onMotionEvent(event: TransformedMotionEvent)
    abstract fun onDrawUI(canvas: Canvas)

    inner class SetupInit<T>(private val create: () -> T) {
        private var value: T? = null

        operator fun getValue(thisRef: Any?, property: KProperty<*>): T = value ?: create().also { value = it }
    }
}
