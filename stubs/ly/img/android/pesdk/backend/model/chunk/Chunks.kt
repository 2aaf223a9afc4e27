// Stand-in for the editor core's geometry chunks and their recycling chain; nothing is pooled.
package ly.img.android.pesdk.backend.model.chunk

import android.graphics.RectF

interface Recyclable {
    var alsoRecyclable: Recyclable?
}

class MultiRect : RectF(), Recyclable {
    override var alsoRecyclable: Recyclable? = null
    val aspect: Float get() = width() / height()

    companion object {
        fun obtainEmpty() = MultiRect()
    }
}

class RecyclerMark private constructor() : Recyclable {
    override var alsoRecyclable: Recyclable? = null
    var last: Recyclable = this

    /** Drops the chain linked from this mark. */
    fun recycle() {
        alsoRecyclable = null
        last = this
    }

    companion object {
        fun obtain() = RecyclerMark()
    }
}
