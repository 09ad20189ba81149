// Stand-in for the GarlaRia remote-config SDK (the maker's, not served): its static logger, lines
// by tag to android.util.Log.
package logging

import android.util.Log

object Logger2 {
    @JvmStatic
    fun log(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun error(tag: String, msg: String, t: Throwable?) {
        Log.e(tag, msg, t)
    }
}
