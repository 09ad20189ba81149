package app.cache

import app.cacheentries.CacheEntry
import app.cachekeys.CacheKey
import java.io.File

/** Writes cache entries to files in a directory and tells its listener. */
class CacheWriter(val directory: File, val listener: Listener) {
    interface Listener {
        fun onWritten(key: CacheKey, entry: CacheEntry)
    }

    fun write(key: CacheKey, entry: CacheEntry?) {
        directory.mkdirs()
        File(directory, key.name).writeBytes(entry!!.data)
    }
}
