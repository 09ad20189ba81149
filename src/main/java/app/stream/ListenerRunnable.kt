package app.stream

/** Told that a stream has no more events. */
interface ListenerRunnable {
    fun endOfStream()
}
