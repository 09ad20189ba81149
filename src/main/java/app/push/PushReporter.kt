package app.push

/**
 * Reports a notification click (ext, title, content) to the push service through the sink set here;
 * with no sink the report fails and the caller queues the event.
 */
object PushReporter {
    @JvmField @Volatile var sink: ((Map<String, Any?>) -> Boolean)? = null

    @JvmStatic
    fun report(fields: Map<String, Any?>): Boolean {
        val target = sink ?: return false
        return try {
            target(fields)
        } catch (e: RuntimeException) {
            false
        }
    }
}
