// Stand-in for RMonitor's logger (Tencent's, not served): lines (tag first, then the parts of the
// message) go to logcat when their level is within logLevel.
package com.tencent.rmonitor.common.logger

import android.util.Log

object Logger {
    @JvmField
    var verbos: Boolean = false

    @JvmStatic
    var logLevel: LogState = LogState.INFO

    private fun line(args: Array<out String?>): String = args.drop(1).joinToString("")

    private fun on(state: LogState) = logLevel.value >= state.value

    @JvmStatic
    fun v(vararg args: String?) {
        if (on(LogState.VERBOS)) Log.v(args.firstOrNull() ?: "RMonitor", line(args))
    }

    @JvmStatic
    fun d(vararg args: String?) {
        if (on(LogState.DEBUG)) Log.d(args.firstOrNull() ?: "RMonitor", line(args))
    }

    @JvmStatic
    fun i(vararg args: String?) {
        if (on(LogState.INFO)) Log.i(args.firstOrNull() ?: "RMonitor", line(args))
    }

    @JvmStatic
    fun w(vararg args: String?) {
        if (on(LogState.WARN)) Log.w(args.firstOrNull() ?: "RMonitor", line(args))
    }

    @JvmStatic
    fun e(vararg args: String?) {
        if (on(LogState.ERROR)) Log.e(args.firstOrNull() ?: "RMonitor", line(args))
    }

    @JvmStatic
    fun exception(tag: String?, t: Throwable?) {
        if (on(LogState.ERROR)) Log.e(tag ?: "RMonitor", "exception", t)
    }

    @JvmStatic
    fun exception(tag: String?, msg: String?, t: Throwable?) {
        if (on(LogState.ERROR)) Log.e(tag ?: "RMonitor", msg ?: "", t)
    }
}
