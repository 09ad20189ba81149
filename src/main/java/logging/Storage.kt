package logging

import android.util.Log

/** Log lines of the MOA login plugin. */
object Storage {
    private const val TAG = "MoaLoginPlugin"

    @JvmStatic
    fun info(msg: String) {
        Log.i(TAG, msg)
    }

    @JvmStatic
    fun warn(msg: String) {
        Log.w(TAG, msg)
    }

    @JvmStatic
    fun logError(msg: String) {
        Log.e(TAG, msg)
    }
}
