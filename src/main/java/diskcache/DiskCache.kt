package diskcache

import java.io.File

/** A directory of cache files, one per key. */
class DiskCache(val directory: File) {
    fun fileForKey(key: String): File = File(directory, key.hashCode().toUInt().toString(16) + "." + key.length)
}
