package range

import java.util.regex.Pattern

/** A byte range of a Content-Range header; end is Int.MAX_VALUE when it runs to the end. */
data class ContentRange(val start: Int, val end: Int) {
    companion object {
        /** Splits "bytes 0-99/200" into unit, start, end and total length. */
        @JvmField
        val RANGE_HEADER_PATTERN: Pattern = Pattern.compile("[ \\-/]")
    }
}
