package app.logging

import android.util.Log

/** Formatted log lines tagged with a class's simple name. */
object Logger {
    @JvmStatic
    fun warn(cls: Class<*>, format: String, vararg args: Any?) {
        Log.w(cls.simpleName, String.format(format, *args))
    }
}
