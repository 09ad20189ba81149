package app.resources

import okio.BufferedSource
import okio.Path
import okio.Path.Companion.toPath
import java.io.IOException

/**
 * Reads central directory file headers of a zip archive and indexes them by path.
 */
object ZipRecords {

    /** One central directory entry: its path in the archive, sizes and local header offset. */
    class Entry(
        val path: Path,
        val isDirectory: Boolean,
        val crc: Long,
        val compressedSize: Long,
        val size: Long,
        val compressionMethod: Int,
        val offset: Long,
    )

    fun hex(value: Int): String = "0x" + Integer.toHexString(value)

    /** Reads one central directory header (signature 0x02014b50) and the name, extra and comment after it. */
    fun readEntry(source: BufferedSource): Entry {
        val signature = source.readIntLe()
        if (signature != 33639248) {
            throw IOException("bad zip: expected " + hex(33639248) + " but was " + hex(signature))
        }
        // version made by, version needed
        source.skip(4L)
        val flags = source.readShortLe().toInt() and 0xffff
        if (flags and 1 != 0) {
            throw IOException("unsupported zip: general purpose bit flag=" + hex(flags))
        }
        val compressionMethod = source.readShortLe().toInt() and 0xffff
        // modified time and date
        source.skip(4L)
        val crc = source.readIntLe().toLong() and 0xffffffffL
        var compressedSize = source.readIntLe().toLong() and 0xffffffffL
        var size = source.readIntLe().toLong() and 0xffffffffL
        val nameSize = source.readShortLe().toInt() and 0xffff
        val extraSize = source.readShortLe().toInt() and 0xffff
        val commentSize = source.readShortLe().toInt() and 0xffff
        // disk number start, internal and external attributes
        source.skip(8L)
        var offset = source.readIntLe().toLong() and 0xffffffffL
        val name = source.readUtf8(nameSize.toLong())
        if ('\u0000' in name) {
            throw IOException("bad zip: filename contains 0x00")
        }
        // the zip64 extra field (id 1) holds the 64-bit values of fields set to 0xffffffff
        var extraLeft = extraSize.toLong()
        while (extraLeft >= 4L) {
            val headerId = source.readShortLe().toInt() and 0xffff
            val dataSize = (source.readShortLe().toInt() and 0xffff).toLong()
            extraLeft -= 4L + dataSize
            if (extraLeft < 0L) throw IOException("bad zip: truncated extra field")
            var dataLeft = dataSize
            if (headerId == 1) {
                if (size == 0xffffffffL && dataLeft >= 8L) { size = source.readLongLe(); dataLeft -= 8L }
                if (compressedSize == 0xffffffffL && dataLeft >= 8L) { compressedSize = source.readLongLe(); dataLeft -= 8L }
                if (offset == 0xffffffffL && dataLeft >= 8L) { offset = source.readLongLe(); dataLeft -= 8L }
            }
            source.skip(dataLeft)
        }
        source.skip(extraLeft)
        source.skip(commentSize.toLong())
        return Entry(
            path = "/".toPath().resolve(name),
            isDirectory = name.endsWith("/"),
            crc = crc,
            compressedSize = compressedSize,
            size = size,
            compressionMethod = compressionMethod,
            offset = offset,
        )
    }

    /** Indexes the entries by path; parent directories that have no entry of their own are added. */
    fun buildIndex(entries: List<Any>): Map<Path, Entry> {
        val root = "/".toPath()
        val index = LinkedHashMap<Path, Entry>()
        index[root] = Entry(root, true, 0L, 0L, 0L, 0, -1L)
        for (item in entries) {
            val entry = item as Entry
            if (index.put(entry.path, entry) != null) continue
            var parent = entry.path.parent
            while (parent != null && !index.containsKey(parent)) {
                index[parent] = Entry(parent, true, 0L, 0L, 0L, 0, -1L)
                parent = parent.parent
            }
        }
        return index
    }
}
