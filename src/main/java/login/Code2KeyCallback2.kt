/*
 * Receives the (code, key) result of a Code2Key request and answers the Flutter call once. The
 * shared fired flag lets only the first invocation reply, and later ones only log a warning. The
 * reply is posted to the activity's UI thread.
 */
package login

import android.os.SystemClock
import io.flutter.plugin.common.MethodChannel.Result as ResultCallback
import logging.Storage
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Code2Key 结果回调 `(Int, String) -> Unit`：(code, key)。
 * - code = 0 且 key 非空才视为成功
 * - fired 去重：重复回调只记录日志，不再回传
 */
class Code2KeyCallback(
    val fired: AtomicBoolean,
    val startedAt: Long,
    val plugin: MoaLoginPlugin,
    val gatewayApp: String,
    val result: ResultCallback,
    val traceTag: String,
) : (Int, String) -> Unit {

    override fun invoke(code: Int, key: String) {
        if (fired.compareAndSet(false, true)) {
            // startedAt must come from SystemClock.elapsedRealtime for this difference to be a
            // duration.
            val elapsedMs = SystemClock.elapsedRealtime() - startedAt
            // For example, code 0 with an empty key still gives FAILED with errorCode 0.
            val ok = code == 0 && key.isNotEmpty()
            Storage.info(
                "requireCode2Key ← code=$code keyLen=${key.length} " +
                    "registered=${plugin.registered} elapsedMs=$elapsedMs"
            )
            plugin.activity.runOnUiThread {
                if (ok) {
                    result.success(mapOf("status" to "OK", "key" to key))
                } else {
                    result.success(mapOf("status" to "FAILED", "errorCode" to code))
                }
            }
        } else {
            Storage.warn("requireCode2Key duplicate callback gatewayApp=$gatewayApp code=$code")
        }
    }
}
