package app.core

/** Relays a batch of results (or the error instead) to its listener. */
class ResultRelay(val listener: Listener) {
    interface Listener {
        fun onError(error: Throwable)
        fun onResults(results: List<*>)
    }
}
