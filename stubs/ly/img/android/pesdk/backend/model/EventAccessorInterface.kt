// Stand-in for the editor core's event accessor contract, filled by generated accessors.
package ly.img.android.pesdk.backend.model

fun interface EventSetInterface {
    fun hasInitCall(event: String): Boolean
}

interface EventAccessorInterface {
    val synchronyCalls: Map<String, Call>
    val mainThreadCalls: Map<String, Call>
    val workerThreadCalls: Map<String, Call>
    val initCall: Call

    fun interface Call {
        fun call(eventSet: EventSetInterface, rawObject: Any, eventName: String?)
    }
}
