package app.cacheentries

import java.io.Closeable

/** A cache entry being written; closed when done. */
class CacheEntry(val data: ByteArray) : Closeable {
    var closed = false
        private set

    override fun close() {
        closed = true
    }
}
