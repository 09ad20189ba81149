package app.resource

import android.util.Log

/** Log lines of the resource hub (GaldeRel). */
object ResLogger {
    @JvmStatic
    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun error(tag: String, msg: String, t: Throwable?) {
        Log.e(tag, msg, t)
    }
}
