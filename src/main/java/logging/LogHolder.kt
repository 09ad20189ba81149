package logging

import noop.NoOpLog

/** Holds the process-wide fallback logger. */
object LogHolder {
    @JvmField
    val logger: NoOpLog = NoOpLog()
}
