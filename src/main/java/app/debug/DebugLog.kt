package app.debug

import android.util.Log

/** Error log of the app's plugins: the prefix and message under the caller's tag. */
object DebugLog {
    fun log(prefix: String, message: String?, tag: String) {
        Log.e(tag, prefix + message)
    }
}
