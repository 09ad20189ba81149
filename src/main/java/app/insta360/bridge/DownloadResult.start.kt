// Start piece of DownloadResult.java (R8 merged media3's cache-index storage with the bridge's
// recording-download result holder; the holder's fields stand only in the bridge's callers, and its
// buildMetadata is the create they call):
// while DownloadResult.java stays out (its other branch implements media3's package-private
// CachedContentIndex.Storage), this piece holds the result holder.
package app.insta360.bridge

/**
 * What a recording download ends with, filled by the flow's listener and answered once by the
 * completion: the last progress event, the success payload or the failure.
 */
class DownloadResult {
    @JvmField var delivered: Boolean = false
    @JvmField var lastProgress: Any? = null
    @JvmField var payload: Any? = null
    @JvmField var errorCode: Any? = null
    @JvmField var errorMessage: Any? = null

    companion object {
        /**
         * The success payload (DownloadResult.buildMetadata): the last progress event's fields with
         * the file's name and path, its length as downloadedBytes, fraction 1 and, where its Ogg
         * pages tell it, durationMilliseconds.
         */
        @JvmStatic
        fun create(fileName: String, destinationPath: String, lastProgress: HashMap<*, *>?): HashMap<Any?, Any?> {
            val map = HashMap<Any?, Any?>(lastProgress ?: emptyMap<Any?, Any?>())
            map["fileName"] = fileName
            map["destinationPath"] = destinationPath
            // File.length gives 0 when the file is missing.
            map["downloadedBytes"] = java.io.File(destinationPath).length()
            map["fraction"] = 1.0
            // The duration is optional; files that cannot be read are reported without it.
            val durationMs = try {
                java.io.RandomAccessFile(destinationPath, "r").use { durationMillis(it) }
            } catch (e: Exception) {
                null
            }
            if (durationMs != null) map["durationMilliseconds"] = durationMs
            return map
        }

        /**
         * K.h_2.A of buildMetadata (stands nowhere): the highest granule position of the file's
         * Ogg pages at 48 samples a millisecond, as the waveform tracker counts; null without a page.
         */
        private fun durationMillis(file: java.io.RandomAccessFile): Long? {
            var samples = -1L
            var pos = OggOpusExtractor.findOpusPage(file, 0)
            while (pos >= 0) {
                file.seek(pos + 6)
                val granule = java.lang.Long.reverseBytes(file.readLong())
                samples = maxOf(samples, granule)
                file.seek(pos + 26)
                val segments = ByteArray(file.read())
                file.readFully(segments)
                pos = OggOpusExtractor.findOpusPage(file, pos + 27 + segments.size + segments.sumOf { it.toInt() and 0xff })
            }
            return if (samples < 0) null else samples / 48
        }
    }
}
