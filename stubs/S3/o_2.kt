// Stand-in for the GarlaRia remote-config SDK (the maker's, not served): an R8-merged listener
// adapter; kind 6 hands a task request's items and failure on to the data listener it wraps.
package S3

import app.config.ConfigRequestTarget
import garlaria.listener.DataListener

class o_2(@JvmField val target: Any, @JvmField val kind: Int) : DataListener {
    /** The wrapped listener, as a get-request's answer (MessageRouter kind 15) reads it. */
    val c: Any get() = target

    fun u(errorMsg: String?) = onFail(errorMsg)

    override fun onData(data: ConfigRequestTarget) {
        (target as DataListener).onData(data)
    }

    override fun onFail(errorMsg: String?) {
        (target as DataListener).onFail(errorMsg)
    }
}
