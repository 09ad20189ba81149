/*
 * Writes info-level lines to logcat under the caller's tag.
 */
package trace

import android.util.Log

object Trace {
    @JvmStatic
    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }
}
