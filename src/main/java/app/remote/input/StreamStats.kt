package app.remote.input

/**
 * Per-stream counters of the phase-3 reports and the stream's announced resolution (resw/resh of the
 * stream URL).
 */
class StreamStats {
    var phase3Enabled = false
    var frameCount = 0
    var stallCount = 0
    var firstFrameReported = false
    var width = 0
    var height = 0

    /** Takes the URL's resolution; an absent value leaves 0 (unknown). */
    fun updateResolution(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    companion object {
        /** The integer value of a query parameter of the URL, 0 when absent or not a number. */
        fun queryParam(url: String, name: String): Int {
            val query = url.substringAfter('?', "")
            return RemoteViewport.parseQueryInt(query, name)
        }
    }
}
