package app.task3

import app.sample.Sample

/** Turns a sample into the event its callback is given (TaskRunner selector 0). */
object EventReporter {
    /** The sample's values with its name and time; null for no sample. */
    @JvmStatic
    fun toEvent(sample: Sample?): Map<String, Any?>? {
        if (sample == null) return null
        val event = LinkedHashMap<String, Any?>(sample.values)
        event["name"] = sample.name
        event["timestampMs"] = sample.timestampMs
        return event
    }
}
