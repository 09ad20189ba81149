package extensions

/**
 * A stack trace as text, one frame a line (or joined by [separator] when given).
 */
fun Array<StackTraceElement>.joinToText(separator: String?): String = joinToString(separator ?: "\n")
