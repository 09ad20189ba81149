/*
 * Writes info-level lines to Android's log under the caller's tag.
 */
package logging

import android.util.Log

object LogUtil {
    /**
     * Java callers reach it as a static LogUtil.i.
     */
    @JvmStatic
    fun i(tag: String, message: String) {
        Log.i(tag, message)
    }
}
