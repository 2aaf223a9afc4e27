// Stand-in for the editor core's render request.
package ly.img.android.pesdk.backend.operator.rox.models

import android.graphics.Matrix
import ly.img.android.pesdk.backend.model.chunk.MultiRect

class Requested(val region: MultiRect, val width: Int, val height: Int, val isPreviewMode: Boolean, val transformation: Matrix)
