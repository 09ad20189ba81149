package io.flutter.plugins.imagepicker

import android.content.Context
import android.util.Log
import com.tencent.raft.standard.log.IRLog

/** Kind 2: the config client's IRLog, on android.util.Log. */
class RunnableComparator(@JvmField val context: Context?, @JvmField val kind: Int) : IRLog {
    /** The resource hub's log (KeepAliveLogger.appInfo, imported there as logging.LogImpl). */
    constructor(kind: Int) : this(null, kind)

    override fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    override fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    override fun w(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    override fun e(tag: String, msg: String, t: Throwable?) {
        Log.e(tag, msg, t)
    }
}
