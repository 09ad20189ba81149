package events

/** Receives a switch's new state (app/cache/ActionRunnable kind 0). */
fun interface EventSink {
    fun emit(enabled: Boolean)
}
