package app.net

/** A call on a pooled connection; release gives the connection back. */
interface ConnectionTask {
    val connection: Any?
    fun release()
}
