package app.barcode

import format.CodeFormat

/** One corner of a found code, in image pixels. */
data class Corner(val x: Float, val y: Float)

/**
 * A decoded code: raw text and bytes, its format, the parsed content type (0 unknown, 1 contact …
 * 11 calendar), the URL when the content is one, and the outline corners.
 */
class ScannedCode(
    val text: String,
    val bytes: ByteArray,
    val format: CodeFormat,
    val type: Int,
    val url: String?,
    val corners: List<Corner>,
)
