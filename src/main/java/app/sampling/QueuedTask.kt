package app.sampling

/** A step queued on the camera's sampling pipeline, run with the frame's info and the sampling result. */
interface QueuedTask {
    fun execute(info: ImageInfo, result: SamplingResult)
}

/** What is known of a sampled frame: its size and when it was taken. */
class ImageInfo(@JvmField val width: Int, @JvmField val height: Int, @JvmField val timestampNs: Long)

/** What a sampling pass found, by name. */
class SamplingResult(@JvmField val values: Map<String, Any?>)

/** The settings a use case samples with: its target frame rate and whether it mirrors. */
class SamplingSettings(@JvmField val frameRate: Int, @JvmField val mirrored: Boolean)
