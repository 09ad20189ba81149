package app.bytes

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

/**
 * A timeout node of the watchdog list (Serializer.enter / awaitTimeout, run by [CleanupThread]):
 * nodes are kept after [head] ordered by remaining time; [cancelSocket] runs when a node's time is
 * up. All list fields are guarded by [lock].
 */
open class DateTimeParseException : okio.Timeout() {
    @JvmField
    var next: DateTimeParseException? = null

    @JvmField
    var timeoutAt: Long = 0L

    /** 0 idle, 1 in the list, 2 timed out. */
    @JvmField
    var state: Int = 0

    /** What a node does when its time is up. */
    open fun cancelSocket() {}

    companion object {
        @JvmField
        val lock: ReentrantLock = ReentrantLock()

        @JvmField
        val condition = lock.newCondition()

        @JvmField
        var head: DateTimeParseException? = null

        const val IDLE_TIMEOUT_MILLIS: Long = 60_000L

        @JvmField
        val IDLE_TIMEOUT_NANOS: Long = TimeUnit.MILLISECONDS.toNanos(IDLE_TIMEOUT_MILLIS)
    }
}
