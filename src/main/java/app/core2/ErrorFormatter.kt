package app.core2

/** A hub status as text for reports and log lines. */
object ErrorFormatter {
    /** "<code>: <message>" ("" for a status that is ok and has no message). */
    @JvmStatic
    fun formatMessage(status: Status): String =
        if (status.isOk && status.message.isNullOrEmpty()) "" else status.code.toString() + ": " + (status.message ?: "")

    @JvmStatic
    fun format(status: Status): String = formatMessage(status)
}
