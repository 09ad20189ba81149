package app.logging

import android.util.Log

/** Log lines of the resource hub's file housekeeping, to logcat by tag. */
object Logger2 {
    @JvmStatic
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
