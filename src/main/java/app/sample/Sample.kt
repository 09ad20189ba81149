package app.sample

/** One sample taken: its name, when it was taken and the values measured. */
class Sample(
    @JvmField val name: String,
    @JvmField val timestampMs: Long,
    @JvmField val values: Map<String, Any?>,
)
