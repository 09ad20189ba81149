package app.dispatch

import app.network.NetworkChangeReceiver
import app.pridalio.PridaLioObserver
import app.pridalio.StateObserver
import app.state.AppStateHolder
import app.state.ListenerRegistry
import app.state.StateChangeListener

/**
 * Work posted from observer callbacks, selected by [kind]. 10: a NetworkChangeReceiver ([first])
 * sends the network type [second] to its event sink, if one listens. 24: an oom file of a PridaLioObserver
 * changed ([first] the observer, [second] the file name): its cache is re-read and the listeners
 * of ListenerRegistry get the new state.
 */
class FileObserverEvent(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : Runnable {
    constructor(kind: Int, first: Any?, second: Any?, flag: Boolean) : this(kind, first, second)

    override fun run() {
        when (kind) {
            10 -> (first as NetworkChangeReceiver).listener?.success(second)
            24 -> {
                val observer = first as PridaLioObserver
                observer.refreshCache()
                val state = observer.cachedState
                AppStateHolder.attrs = state
                ListenerRegistry.snapshot()?.forEach {
                    (it as StateChangeListener).onChange(state, observer as StateObserver)
                }
            }
            else -> throw IllegalArgumentException("FileObserverEvent kind $kind")
        }
    }
}
