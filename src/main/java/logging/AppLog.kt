package logging

import android.util.Log

/** The push SDK's debug log. */
object AppLog {
    @JvmStatic
    fun log(message: String?) {
        Log.d("mcssdk", message ?: "")
    }
}
