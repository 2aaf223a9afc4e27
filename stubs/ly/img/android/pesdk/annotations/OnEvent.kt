// Stand-in for the editor core's event annotation, read by its accessor generator.
package ly.img.android.pesdk.annotations

annotation class OnEvent(vararg val value: String)
