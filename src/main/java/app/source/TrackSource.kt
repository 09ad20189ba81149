package app.source

import android.media.MediaFormat
import app.track.TrackType

/** A source of media tracks, as the track info of media/track/MediaTrackInfo holds it. */
interface TrackSource {
    /** The format of the given track, null when the source has none (ResLoadTask's pipeline). */
    fun trackFormat(track: TrackType): MediaFormat?
}
