package app.notify

/** Level, tag and message split out of a `logcat -v threadtime` line. */
internal data class Parsed(val level: String, val tag: String, val message: String)
