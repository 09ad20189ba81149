package support

import callback.ShiplyReporter
import com.tencent.imsdk.v2.V2TIMValueCallback
import logging.PushLogger

/**
 * A kind-switched callback. Kind 13 answers the IM engine's "setTestEnvironment" call and then runs
 * [target], the next registration step, whether the switch succeeded or not. Kind 2 is the resource
 * hub's load-event reporter, [target] the hub.
 */
class CallbackHandler(@JvmField val target: Any?, @JvmField val kind: Int) : ShiplyReporter(target), V2TIMValueCallback<Any?> {
    override fun onSuccess(result: Any?) {
        PushLogger.log("I", "setTestEnvironment ok", null)
        @Suppress("UNCHECKED_CAST")
        (target as () -> Any?).invoke()
    }

    override fun onError(code: Int, desc: String?) {
        PushLogger.log("E", "setTestEnvironment fail code=$code desc=$desc, engine stays on production", null)
        @Suppress("UNCHECKED_CAST")
        (target as () -> Any?).invoke()
    }
}
