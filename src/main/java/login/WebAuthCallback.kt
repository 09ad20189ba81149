/*
 * Receives (errorCode, authorizedUrl) from a web authentication. It logs the code, whether the URL
 * differs from the requested one, and the elapsed time, then posts both values to the Flutter
 * result on the UI thread. Every invocation posts a reply.
 */
package login

import android.os.SystemClock
import io.flutter.plugin.common.MethodChannel.Result as ResultCallback
import logging.Storage

/**
 * webAuthenticate 结果回调 `(Int, String) -> Unit`：(errorCode, authorizedUrl)。
 * 记录日志后在 UI 线程回传结果。
 */
class WebAuthCallback(
    val url: String,
    val startedAt: Long,
    val plugin: MoaLoginPlugin,
    val result: ResultCallback,
) : (Int, String) -> Unit {

    override fun invoke(errorCode: Int, authorizedUrl: String) {
        Storage.info(
            "webAuthenticate ← errorCode=$errorCode urlChanged=${!authorizedUrl.equals(url)} " +
                "elapsedMs=${SystemClock.elapsedRealtime() - startedAt}"
        )
        plugin.activity.runOnUiThread {
            result.success(mapOf("errorCode" to errorCode, "authorizedUrl" to authorizedUrl))
        }
    }
}
