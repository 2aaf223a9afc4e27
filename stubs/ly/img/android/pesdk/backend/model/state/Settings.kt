// Stand-in for the editor core's state models that the overlay module reads.
package ly.img.android.pesdk.backend.model.state

import android.graphics.Matrix
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.config.AbstractAsset
import ly.img.android.pesdk.backend.model.config.OverlayAsset
import ly.img.android.pesdk.backend.model.constant.BlendMode
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.linker.ConfigMap

class OverlaySettings(private val stateHandler: StateHandler) {
    var overlayAsset: OverlayAsset = OverlayAsset.NONE_BACKDROP
        set(value) { field = value; stateHandler.dispatchEvent("OverlaySettings.BACKDROP") }
    var intensity = 0.5f
        set(value) { field = value; stateHandler.dispatchEvent("OverlaySettings.INTENSITY") }
    var blendMode = BlendMode.NORMAL
        set(value) { field = value; stateHandler.dispatchEvent("OverlaySettings.BLEND_MODE") }
}

class TransformSettings(stateHandler: StateHandler) {
    /** Editor side: the part of the photo that is kept. */
    val cropRect = MultiRect()

    fun obtainFitRect(transformation: Matrix): MultiRect = MultiRect.obtainEmpty().also { transformation.mapRect(it, cropRect) }
}

class AssetConfig(stateHandler: StateHandler) {
    private val maps = HashMap<Class<*>, ConfigMap<*>>()

    @Suppress("UNCHECKED_CAST")
    fun <T : AbstractAsset> getAssetMap(type: Class<T>): ConfigMap<T> = maps.getOrPut(type) { ConfigMap<T>() } as ConfigMap<T>
}
