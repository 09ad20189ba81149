package app.notify

/** Receives one push log line (level letter, tag, message), e.g. from the logcat tap. */
fun interface EventSink {
    operator fun invoke(level: String, tag: String, message: String)
}
