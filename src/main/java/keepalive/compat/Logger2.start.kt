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

        @JvmStatic fun writeXlog(level: Int, s: String) {
            Xlog.logWrite2(level, "AndroidKeepAlive", "", "", 0, android.os.Process.myPid(), Thread.currentThread().id, Looper.getMainLooper().thread.id, s)
        }
    }
}
