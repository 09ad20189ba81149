package logging

import android.util.Log

/** Logs an error message followed by a code. */
object LogHelper {
    @JvmStatic
    fun logWithCode(code: Int, message: String, tag: String) {
        Log.e(tag, message + code)
    }
}
