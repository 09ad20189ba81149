package app.logging

import android.util.Log
import com.tencent.cylaza.protocol.LoggerAdapter

/**
 * The CylaZa SDK's own log: lines go to the host's LoggerAdapter once init has set it, else to
 * logcat.
 */
object DensityUtils {
    @JvmField
    var logger: LoggerAdapter? = null

    val logAdapter: LoggerAdapter? get() = logger

    val loggerAdapter: LoggerAdapter? get() = logger

    @JvmStatic
    fun d(tag: String, msg: String) {
        val l = logger
        if (l != null) l.printDiagnoseLog(tag, msg, null) else Log.i(tag, msg)
    }

    @JvmStatic
    fun e(tag: String, msg: String, error: Throwable?) {
        val l = logger
        if (l != null) l.printDiagnoseLog(tag, msg, error) else Log.e(tag, msg, error)
    }

    /** Verbose signing traces, to logcat only. */
    @JvmStatic
    fun debug(msg: String) {
        Log.d("cylaza.debug", msg)
    }

    /** Smallest whole number not below [value]. */
    @JvmStatic
    fun roundUp(value: Float): Int = Math.ceil(value.toDouble()).toInt()

    /** A percentage clamped to 0..100. */
    @JvmStatic
    fun progressValue(percent: Float): Int = percent.toInt().coerceIn(0, 100)
}
