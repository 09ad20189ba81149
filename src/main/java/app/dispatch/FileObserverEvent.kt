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
 * of ListenerRegistry get the new state. 2: the reply callback ([first], app/task/CallbackAdapter)
 * gets the value [second]. 28: runs the task [second] and completes the future [first] with null or
 * its failure. 26: completes the result future [second] as the future [first] completed.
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
            2 -> (first as app.task.CallbackAdapter).accept(second)
            28 -> try {
                (second as Runnable).run()
                (first as future.ResultFutureImpl).set(null)
            } catch (e: Throwable) {
                (first as future.ResultFutureImpl).setException(e)
            }
            26 -> try {
                (first as future.ResultFuture).get()
                (second as future.ResultFutureImpl).set(null)
            } catch (e: java.util.concurrent.ExecutionException) {
                (second as future.ResultFutureImpl).setException(e.cause ?: e)
            }
            else -> throw IllegalArgumentException("FileObserverEvent kind $kind")
        }
    }
}
