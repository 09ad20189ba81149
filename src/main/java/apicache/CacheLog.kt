package apicache

import android.util.Log

/** Logging of the API-call cache. */
object CacheLog {
    @JvmStatic
    fun warn(tag: String, message: String) {
        Log.w(tag, message)
    }
}
