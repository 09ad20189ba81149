package app.source

/** Identifies a media period of the playing timeline (its uid and window sequence number). */
data class MediaPeriodKey(val periodUid: Any?, val windowSequenceNumber: Long)
