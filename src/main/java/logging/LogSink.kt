package logging

/** Where log lines go. */
interface LogSink {
    fun debug(tag: String, message: String)
    fun error(tag: String, message: String)
    fun error(tag: String, message: String, error: Throwable)
}
