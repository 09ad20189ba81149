package app.remote.input

/** A privacy-state query in flight: its local id and the privacy revision it was sent at. */
class PendingQuery(val queryId: Int, val revision: Int) {
    val localQueryId: Int get() = queryId
    /** The privacy revision the query was sent at (compared with the channel's queryEpoch). */
    val epoch: Int get() = revision
}
