// Start piece of Logger2.kt: the keep-alive log members that the app start needs (and
// getNetworkType, for app/network's NetworkChangeReceiver; audioManager, set by DispatchTask kind 21), while Logger2.kt
// (a merged class whose other branches need files of other parts) is still left out. The same
// members stand in Logger2.kt's companion; delete this piece when Logger2.kt comes into the build.
package keepalive.compat

import android.content.Context
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.Looper
import android.util.Log
import com.tencent.mars.xlog.Xlog
import com.tencent.qmethod.pandoraex.monitor.NetworkMonitor

abstract class Logger2 {
    companion object {
        @JvmField
        var audioManager: AudioManager? = null

        @JvmField
        @Volatile
        var xlogAvailable = false

        @JvmStatic fun debug(msg: String) = logWithFallback(1, msg)

        @JvmStatic fun error(msg: String, e: Throwable) = logWithFallback(4, msg + "\n" + Log.getStackTraceString(e))

        @JvmStatic fun logWithFallback(level: Int, s: String) {
            try {
                writeXlog(level, s)
                xlogAvailable = true
            } catch (e: Throwable) {
                xlogAvailable = false
                if (level >= 3) Log.w("AndroidKeepAlive", s) else Log.i("AndroidKeepAlive", s)
            }
        }

        @JvmStatic fun coerceInt(value: Int, minimum: Int, maximum: Int): Int {
            // An empty range throws; otherwise the value is clamped, e.g. coerceInt(15, 0, 10)
            // returns 10.
            if (minimum > maximum) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximum is less than minimum $minimum.")
            if (value < minimum) return minimum
            if (value > maximum) return maximum
            return value
        }

        @JvmStatic fun writeXlog(level: Int, s: String) {
            Xlog.logWrite2(level, "AndroidKeepAlive", "", "", 0, android.os.Process.myPid(), Thread.currentThread().id, Looper.getMainLooper().thread.id, s)
        }

        @JvmStatic fun getNetworkType(context: Context): String {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // No capabilities for the active network counts as "none".
            val nc = cm.getNetworkCapabilities(cm.activeNetwork) ?: return "none"
            // Transports are checked wifi, then ethernet, then mobile, so a network with several
            // reports the first match.
            if (NetworkMonitor.hasTransport(nc, 1)) return "wifi"
            if (NetworkMonitor.hasTransport(nc, 3)) return "ethernet"
            if (NetworkMonitor.hasTransport(nc, 0)) return "mobile"
            // Older network info is used when no known transport matched; a disconnected or
            // missing network and unlisted types give "none".
            val ni = NetworkMonitor.getActiveNetInfo(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager); if (ni==null||!ni.isConnected) return "none"; return when(NetworkMonitor.getType(ni)){1->"wifi";0->"mobile";4,5->"mobile";6->"wifi";9->"ethernet";else->"none" }
        }
    }
}
