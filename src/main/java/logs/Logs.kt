/*
 * Sends an error message and its throwable to logcat at error level.
 */
package logs

import android.util.Log

object Logs {
    @JvmStatic
    fun error(tag: String, message: String, th: Throwable) {
        Log.e(tag, message, th)
    }
}
