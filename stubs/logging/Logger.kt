// Stand-in for the GarlaRia remote-config SDK (the maker's, not served): the client's logger; it
// writes to the host's IRLog (target), or to android.util.Log when the host gave none.
package logging

import android.util.Log
import com.tencent.raft.standard.log.IRLog
import log.LogTarget

class Logger(@JvmField val target: Any?) {
    fun log(tag: String, msg: String, report: Boolean) {
        when (val t = target) {
            is IRLog -> t.i(tag, msg)
            is LogTarget -> t.log(tag, msg)
            else -> Log.i(tag, msg)
        }
    }

    fun logErrorWithCause(tag: String, msg: String, e: Throwable?) {
        when (val t = target) {
            is IRLog -> t.e(tag, msg, e)
            else -> Log.e(tag, msg, e)
        }
    }
}
