// Start piece of CallbackRunnable.java (indexes 0 and 1: the staging failures of a WeCom file
// share, which FileSender reports; 8 to 12: the Talbelor config answers), while
// CallbackRunnable.java (a merged class whose other indexes read CalleniaPushPlugin and
// endpoints.EndpointRegistry, not in the build yet) is still left out.
// Delete this piece when CallbackRunnable.java comes into the build (its constructor and indexes 0,
// 1 and 8 to 12 are the same).
package app.wecom

import io.flutter.plugin.common.MethodChannel

class CallbackRunnable(@JvmField val callback: MethodChannel.Result, @JvmField val index: Int) : Runnable {
    override fun run() {
        when (index) {
            0 -> callback.error("UNSUPPORTED", "wecom file share unsupported", mapOf("detail" to "staging_rejected"))
            1 -> callback.error("FAILED", "wecom file share staging failed", mapOf("detail" to "staging_failed"))
            8 -> callback.success(true)
            9 -> callback.success(false)
            10 -> callback.success(null)
            11 -> callback.success(false)
            12 -> callback.success(true)
        }
    }
}
