package app.dispatch

import app.oneid.bridge.MapResultCallback

/** A block for the UI thread; kind 11 hands the drained player's info to the result callback. */
class CompletionAction(@JvmField val kind: Int, @JvmField val callback: MapResultCallback?, @JvmField val info: Map<String, Any?>) : () -> Unit {
    override fun invoke() {
        when (kind) {
            11 -> callback?.onResult(info)
        }
    }
}
