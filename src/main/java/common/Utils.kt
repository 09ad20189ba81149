/*
 * Thin wrappers over android.util.Log at debug, warn and error level, plus a rename-based file
 * move.
 */
package common

import android.util.Log
import cacheerrors.CacheWriteException
import java.io.File

object Utils {
    @JvmStatic
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun warn(tag: String, message: String) {
        Log.w(tag, message)
    }

    @JvmStatic
    fun error(tag: String, message: String) {
        Log.e(tag, message)
    }

    @JvmStatic
    fun moveFile(from: File, to: File) {
        // renameTo reports failure by returning false, so that result is turned into a
        // CacheWriteException.
        if (!from.renameTo(to)) {
            throw CacheWriteException("Failed to rename $from to $to")
        }
    }
}
