package playback

import androidx.media3.exoplayer.source.TrackGroupArray
import mediasource.Loader

/** One sample stream of a media period; its track groups are known once it is prepared. */
class SampleWrapper(@JvmField var trackGroups: TrackGroupArray) : Loader {
    @JvmField
    var prepared = false

    fun assertPrepared() {
        check(prepared)
    }
}
