package app.memory

import android.util.Log

/** Error lines of the memory monitor, to logcat with the cause. */
object MonitorLog {
    @JvmStatic
    fun error(tag: String, msg: String, t: Throwable?) {
        Log.e(tag, msg, t)
    }
}
