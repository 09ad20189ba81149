package app.dispatch

/** Receives an event: its code and value (TaskRunner selector 8). */
fun interface EventSink {
    fun emit(code: Int, value: Any?)
}
