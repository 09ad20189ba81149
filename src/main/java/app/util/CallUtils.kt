package app.util

/**
 * Calls that must not throw.
 */
object CallUtils {
    /** Runs the block; a failure gives the empty string instead of an exception. */
    @JvmStatic
    fun runSafely(block: () -> Any?): Any? {
        return try {
            block()
        } catch (t: Throwable) {
            ""
        }
    }
}
