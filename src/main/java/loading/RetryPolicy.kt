package loading

/** Decides whether and when to try again: the pause before retry [attempt] (0-based), or -1 to stop. */
interface RetryPolicy<T> {
    fun nextDelayMs(attempt: Int, last: T?): Long
}
