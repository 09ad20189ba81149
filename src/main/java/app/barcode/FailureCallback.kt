package app.barcode

import io.flutter.plugin.common.MethodChannel

/**
 * Main-thread failure answer, selected by [kind]: kind 2 reports a share whose staging threw as
 * SHARE_FAILED with the exception's message.
 */
class FailureCallback(val callback: MethodChannel.Result, val error: Throwable, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            else -> callback.error("SHARE_FAILED", error.message ?: error.javaClass.simpleName, null)
        }
    }
}
