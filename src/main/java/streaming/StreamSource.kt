package streaming

/** A live stream source whose clock follows the time server's offset. */
abstract class StreamSource {
    @JvmField
    var elapsedRealtimeOffsetMs = -9223372036854775807L

    /** Rebuilds the timeline; `scheduleRefresh` plans the next refresh. */
    abstract fun refresh(scheduleRefresh: Boolean)
}
