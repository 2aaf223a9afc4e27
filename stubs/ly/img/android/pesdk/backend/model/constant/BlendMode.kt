// Stand-in for the editor core's blend modes.
package ly.img.android.pesdk.backend.model.constant

enum class BlendMode {
    NORMAL, SCREEN, DARKEN, LIGHTEN, OVERLAY, MULTIPLY, COLOR_BURN, HARD_LIGHT, SOFT_LIGHT;

    val id: String get() = name.lowercase()
}
