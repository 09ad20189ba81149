package app.task3

import io.flutter.plugin.common.MethodChannel
import login.MoaLoginPlugin

/**
 * Answers a code2key request whose SDK call threw: FAILED with the exception's message and the
 * diagnostics (registered flag, elapsed time, the session probe). A throw while answering is dropped.
 */
class ProbeErrorRunnable(
    val result: MethodChannel.Result,
    val error: Throwable,
    val plugin: MoaLoginPlugin,
    val elapsedMs: Long,
    val nativeSession: String,
) : Runnable {
    override fun run() {
        try {
            result.error(
                "FAILED", error.message,
                mapOf(
                    "reason" to "exception",
                    "exceptionType" to error.javaClass.name,
                    "registered" to plugin.registered,
                    "elapsedMs" to elapsedMs,
                    "nativeSession" to nativeSession,
                ),
            )
        } catch (_: Throwable) {
        }
    }
}
