package galderel

/** Sends one event with its parameters. */
fun interface EventLogReporter {
    fun report(eventName: String, time: Long, type: Int, params: Map<String, String>, immediate: Boolean)
}

/** Holds the reporter load events go to (null when none is set). */
class ReporterHost(@JvmField var logReporter: EventLogReporter?)
