package app.record

/**
 * The settings a recording's encoder is made for: [config] is the output path the container writer
 * opens (OrientationUtils.createWriter), then the bit rate, sample rate and channel count.
 */
class RecordingSession(
    @JvmField val config: String,
    @JvmField val bitRate: Int,
    @JvmField val sampleRate: Int,
    @JvmField val numChannels: Int,
)
