// Start piece of DownloadResult.java (R8 merged media3's cache-index storage with the bridge's
// recording-download result holder; the holder's members stand only in the bridge's callers):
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
        /** The success payload: the last progress event's fields with the file's name and path. */
        @JvmStatic
        fun create(fileName: String, destinationPath: String, lastProgress: HashMap<*, *>?): HashMap<Any?, Any?> {
            val map = HashMap<Any?, Any?>(lastProgress ?: emptyMap<Any?, Any?>())
            map["fileName"] = fileName
            map["destinationPath"] = destinationPath
            return map
        }
    }
}
