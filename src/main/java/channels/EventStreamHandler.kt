package channels

/** Receives events of a stream. */
fun interface EventOutput {
    fun emit(event: Any?)
}

/** A stream's listen/cancel side: a sink is attached on listen and dropped on cancel. */
interface EventStreamHandler {
    fun attachSink(arguments: Any?, sink: EventOutput)
    fun onCancel()
}
