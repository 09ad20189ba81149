package app.source

/** A source of media tracks, as the track info of media/track/MediaTrackInfo holds it. */
interface TrackSource
