package playback

import androidx.media3.exoplayer.source.TrackGroupArray
import mediasource.Loader
import mediasource.LoaderCallback

/** A media period made of sample wrappers; it is prepared when every wrapper is. */
class MediaPeriodImpl(@JvmField val callback: Callback, @JvmField val sampleWrappers: Array<SampleWrapper>) : Loader {
    interface Callback : LoaderCallback {
        fun onPrepared(period: MediaPeriodImpl)
    }

    @JvmField
    var pendingPrepareCount = sampleWrappers.size

    @JvmField
    var trackGroups: TrackGroupArray? = null
}
