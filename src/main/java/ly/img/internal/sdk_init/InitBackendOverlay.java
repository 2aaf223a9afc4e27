/*
 * Adds the nine built-in overlay blend modes as BlendModeAsset entries to the blend-mode asset map
 * of the AssetConfig model taken from the given settings holder. Each entry pairs a BlendMode with
 * that mode's own id.
 */
package ly.img.internal.sdk_init;

import ly.img.android.pesdk.backend.model.config.BlendModeAsset;
import ly.img.android.pesdk.backend.model.constant.BlendMode;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;
import ly.img.android.pesdk.linker.ConfigMap;

class InitBackendOverlay {

  /**
   * Package-private, and it relies on the holder to supply an AssetConfig whose map can be added
   * to.
   */
  static void init(SettingsHolderInterface settingsHolder) {

    /*
     * OVERLAY
     */
    ConfigMap<BlendModeAsset> blendModeConfigs = settingsHolder.getSettingsModel(AssetConfig.class).getAssetMap(BlendModeAsset.class);
    // Each id comes from the same constant's getId, which keeps id and mode paired; entries are
    // added from NORMAL through SOFT_LIGHT in this order.
    blendModeConfigs.add(new BlendModeAsset(BlendMode.NORMAL.getId(), BlendMode.NORMAL));
    blendModeConfigs.add(new BlendModeAsset(BlendMode.SCREEN.getId(), BlendMode.SCREEN));
    blendModeConfigs.add(new BlendModeAsset(BlendMode.DARKEN.getId(), BlendMode.DARKEN));
    blendModeConfigs.add(new BlendModeAsset(BlendMode.LIGHTEN.getId(), BlendMode.LIGHTEN));
    blendModeConfigs.add(new BlendModeAsset(BlendMode.OVERLAY.getId(), BlendMode.OVERLAY));
    blendModeConfigs.add(new BlendModeAsset(BlendMode.MULTIPLY.getId(), BlendMode.MULTIPLY));
    blendModeConfigs.add(new BlendModeAsset(BlendMode.COLOR_BURN.getId(), BlendMode.COLOR_BURN));
    blendModeConfigs.add(new BlendModeAsset(BlendMode.HARD_LIGHT.getId(), BlendMode.HARD_LIGHT));
    blendModeConfigs.add(new BlendModeAsset(BlendMode.SOFT_LIGHT.getId(), BlendMode.SOFT_LIGHT));
  }
}
