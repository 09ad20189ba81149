package playback

import java.io.IOException

/** The state of a media3 period that its sample streams read (private there): released, its tracks, the load error. */
class SampleStreamOwner {
    @JvmField var released = false
    @JvmField var tracks: Array<Any?> = emptyArray()
    @JvmField var pendingError: IOException? = null
}
