package env

import android.content.Context
import android.util.Log

/**
 * The application context the device-level helpers work with, set by the host at start, and their
 * error log.
 */
object DeviceContext {
    @JvmField
    @Volatile
    var content: Context? = null

    @JvmStatic
    fun logError(tag: String, message: String) {
        Log.e(tag, message)
    }
}
