/*
 * Shared keep-alive helpers: parse turns an untyped map into KeepAliveSettings, and
 * runOnMainThread runs work on the main looper, inline when already there and posted through
 * mainHandler otherwise.
 */
package app.keepalive

import android.os.Handler
import android.os.Looper
import connectivity.ConnectivityListener
import app.auth.theme.InvokeRunnable

internal object KeepAliveConfigs {
    val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    var listener: ConnectivityListener? = null

    fun parse(raw: Any?): KeepAliveSettings {
        // Anything that is not a map yields everything disabled with a 15-minute interval. Inside
        // a map, missing or wrongly typed entries fall back to the same defaults, and a number
        // such as 30.7 becomes 30.
        val map = raw as? Map<*, *> ?: return KeepAliveSettings(
            enabled = false,
            jobIntervalMinutes = 15,
            jobSchedulerEnabled = false,
            receiverEnabled = false,
        )
        return KeepAliveSettings(
            enabled = map["enabled"] as? Boolean ?: false,
            jobIntervalMinutes = map["jobIntervalMinutes"]
                ?.let { (it as? Number)?.toInt() } ?: 15,
            jobSchedulerEnabled = map["jobSchedulerEnabled"] as? Boolean ?: false,
            receiverEnabled = map["receiverEnabled"] as? Boolean ?: false,
        )
    }

    fun runOnMainThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block.invoke()
            return
        }
        // Off the main thread the block runs later, after this call has returned.
        mainHandler.post(InvokeRunnable(block, 3))
    }
}
