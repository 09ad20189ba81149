// Start piece of ShareIntention.kt (kind 0: the share intention of an ObneNoPlugin session, its
// plugin in state and its session number in number; kind 4: the setCustomServerInfo answer of push
// registration), while ShareIntention.kt (a merged class whose
// other kinds need media, IM and appcompat files of other parts) is still left out. Delete this
// piece when ShareIntention.kt comes into the build (its fields and this constructor are the same).
package app.task2

import com.tencent.imsdk.v2.V2TIMValueCallback
import logging.PushLogger as AppLog

class ShareIntention(state: Any?, number: Int, kind: Int) : V2TIMValueCallback<Any?> {
    @JvmField val kind: Int = kind
    @JvmField var state: Any? = state
    @JvmField var number: Int = number

    /** Kind 4: the answer to "setCustomServerInfo" (serverType in number, the next step in state). */
    constructor(number: Int, state: Any?, kind: Int) : this(state, number, kind)

    override fun onError(code: Int, desc: String?) {
        AppLog.log("E", "setCustomServerInfo fail code=$code desc=$desc, fall back to default cluster", null)
        @Suppress("UNCHECKED_CAST")
        (state as () -> Any?).invoke()
    }

    override fun onSuccess(result: Any?) {
        AppLog.log("I", "setCustomServerInfo serverType=$number ok", null)
        @Suppress("UNCHECKED_CAST")
        (state as () -> Any?).invoke()
    }
}
