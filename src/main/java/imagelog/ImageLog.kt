/*
 * LogGate.delegate decides which levels are logged, INFO and above unless replaced; LogPrinter
 * hands messages straight to android.util.Log.
 */
package imagelog

import android.util.Log

/** Which levels are logged. */
fun interface LogLevelCheck {
    fun isLoggable(level: Int): Boolean
}

object LogGate {
    @JvmField
    var delegate: LogLevelCheck = LogLevelCheck { level -> level >= Log.INFO }
}

object LogPrinter {
    @JvmStatic
    fun println(level: Int, tag: String, message: String) {
        Log.println(level, tag, message)
    }
}
