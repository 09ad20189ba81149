package app.remote.input

/** A privacy-state query in flight: its local id and the privacy revision it was sent at. */
class PendingQuery(val queryId: Int, val revision: Int)
