// Stand-in for the GL layer draw program: keeps its uniforms for the draw's log line.
package ly.img.android.opengl.programs

import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.model.constant.BlendMode

class GlProgramLayerDraw {
    var image: GlTexture? = null
    var alpha = 1f
    var blendMode = BlendMode.NORMAL
    var backgroundImage: GlTexture? = null

    fun setUniformImage(texture: GlTexture) { image = texture }
    fun setUniformAlpha(alpha: Float) { this.alpha = alpha }
    fun setUniformBlendmode(blendMode: BlendMode) { this.blendMode = blendMode }
    fun setUniformBackgroundImage(texture: GlTexture?) { backgroundImage = texture }
}
