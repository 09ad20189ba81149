package app.sampling

/** Told of each sample taken, as the event EventReporter makes of it, with the sampler's value (TaskRunner selector 0). */
fun interface SampleCallback {
    fun onSampled(event: Map<String, Any?>?, value: Int)
}
