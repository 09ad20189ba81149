package app.filestore

/**
 * The file cache keyed by absolute path and the lock every user of it holds.
 */
object ButtonId {
    val lock = Any()

    val cache = HashMap<String, Any?>()
}
