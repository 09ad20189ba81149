package periods

/** Identifies a media period of a source. */
data class PeriodKey(val uid: Any, val windowSequenceNumber: Long)
