package playback

import androidx.media3.exoplayer.source.SampleQueue

/** One track of a media3 period (private there): its sample queue and whether its loading has finished. */
class TrackSlot(@JvmField val sampleQueue: SampleQueue) {
    @JvmField var loadingFinished = false
}
