package monitorlog

import android.util.Log

/** Log lines of the monitors, to logcat under the given tag. */
object Logger2 {
    @JvmStatic
    fun log(tag: String, message: String) {
        Log.i(tag, message)
    }

    @JvmStatic
    fun e(tag: String, message: String, t: Throwable?) {
        Log.e(tag, message, t)
    }
}
