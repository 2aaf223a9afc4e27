// Stand-in for the GL canvas shapes: no GL context here, so a draw logs what it would draw.
package ly.img.android.opengl.canvas

import android.util.Log
import ly.img.android.opengl.programs.GlProgramLayerDraw
import ly.img.android.opengl.textures.GL_LOG_TAG
import ly.img.android.pesdk.backend.model.chunk.MultiRect

class GlClearScissor {
    fun set(rect: MultiRect, prevVisibleRegion: MultiRect) {}
    fun enable() {}
    fun disable() {}
}

class GlLayerRect {
    private var shape = MultiRect()
    private var program: GlProgramLayerDraw? = null

    fun setShape(rect: MultiRect, prevVisibleRegion: MultiRect) { shape = MultiRect().apply { set(rect) } }
    fun setBackgroundTexture(rect: MultiRect, prevVisibleRegion: MultiRect) {}
    fun enable(program: GlProgramLayerDraw) { this.program = program }
    fun disable() { program = null }

    fun draw() {
        val program = program ?: return
        val background = program.backgroundImage?.let { "${it.width}x${it.height}" } ?: "none"
        Log.i(GL_LOG_TAG, "draw ${shape.toShortString()} image=${program.image?.width}x${program.image?.height} " +
            "alpha=${program.alpha} blend=${program.blendMode.id} background=$background")
    }
}
