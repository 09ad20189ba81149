package completion

import kotlinx.coroutines.CompletableDeferred

/** Completed once a camera pipeline has stopped (DispatchTask kind 2); the first completion wins. */
class Session {
    @JvmField val done = CompletableDeferred<Any?>()

    fun complete(value: Any?): Boolean = done.complete(value)
}
