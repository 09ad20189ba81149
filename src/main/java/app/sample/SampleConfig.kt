package app.sample

/** The hub's report sampling: about one request result in [sampleRate] is reported (below 2: all). */
object SampleConfig {
    @JvmField @Volatile var sampleRate: Int = 1
}
