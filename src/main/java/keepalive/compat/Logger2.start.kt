// Start piece of Logger2.kt: the keep-alive log members that the app start needs, while Logger2.kt
// (a merged class whose other branches need files of other parts) is still left out. The same
// members stand in Logger2.kt's companion; delete this piece when Logger2.kt comes into the build.
package keepalive.compat

import android.os.Looper
import android.util.Log
import com.tencent.mars.xlog.Xlog

abstract class Logger2 {
    companion object {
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
    }
}
