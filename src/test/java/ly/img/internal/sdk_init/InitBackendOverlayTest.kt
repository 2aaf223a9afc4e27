/*
 * Checks that the asset config holds each blend mode under its id.
 */
package ly.img.internal.sdk_init

import ly.img.android.pesdk.backend.model.config.BlendModeAsset
import ly.img.android.pesdk.backend.model.constant.BlendMode
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import org.junit.Assert.assertEquals
import org.junit.Test

class InitBackendOverlayTest {
    @Test
    fun offersTheNineBlendModesUnderTheirIds() {
        val assets = StateHandler().getSettingsModel(AssetConfig::class.java).getAssetMap(BlendModeAsset::class.java)
        // Map equality ignores order, so this holds only if there is exactly one asset per enum
        // value, keyed by its lower-case name and holding that mode.
        assertEquals(BlendMode.values().associateBy { it.id }, assets.mapValues { it.value.blendMode })
    }
}
