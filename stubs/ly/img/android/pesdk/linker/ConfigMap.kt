// Stand-in for the editor core's asset map: assets kept under their ids.
package ly.img.android.pesdk.linker

import ly.img.android.pesdk.backend.model.config.AbstractAsset

class ConfigMap<T : AbstractAsset> : LinkedHashMap<String, T>() {
    fun add(asset: T) {
        put(asset.id, asset)
    }
}
