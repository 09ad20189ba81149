/*
 * Tells an image's format from its leading bytes. FormatDetector.lazyInstance holds one shared
 * detector. Its defaultChecker tests signatures in a fixed order and returns the first match, or
 * ImageFormatType.UNKNOWN. EncodedImageInfo.ensureParsed calls it at most once per image.
 */
package imageformat

/** An image format, by name and file extension. */
class ImageFormatType(@JvmField val name: String, @JvmField val fileExtension: String?) {
    override fun toString(): String = name

    companion object {
        @JvmField
        val UNKNOWN = ImageFormatType("UNKNOWN", null)
    }
}

/**
 * ImageFormatType keeps reference equality, so results must be compared with these same objects,
 * not by name.
 */
object KnownImageFormats {
    @JvmField val JPEG = ImageFormatType("JPEG", "jpeg")
    @JvmField val PNG = ImageFormatType("PNG", "png")
    @JvmField val GIF = ImageFormatType("GIF", "gif")
    @JvmField val BMP = ImageFormatType("BMP", "bmp")
    @JvmField val WEBP = ImageFormatType("WEBP", "webp")
}

/** Tells the format from an image's first bytes. */
fun interface FormatChecker {
    fun determineFormat(header: ByteArray, headerSize: Int): ImageFormatType
}

/** Format checks by file signature: the default one, then any custom checkers. */
class FormatDetector(@JvmField val customCheckers: List<FormatChecker>?) {
    /**
     * Twelve bytes cover the longest check: WEBP is read at offsets 8 to 11.
     */
    @JvmField
    val maxHeaderLength: Int = 12

    /**
     * startsWith masks each byte with 0xff, so a stored -1 matches 0xFF. Both helpers test the
     * size first, so they never read at or past headerSize.
     */
    @JvmField
    val defaultChecker = FormatChecker { header, size ->
        fun startsWith(vararg sig: Int) = size >= sig.size && sig.indices.all { header[it].toInt() and 0xff == sig[it] }
        fun ascii(at: Int, text: String) = size >= at + text.length && text.indices.all { header[at + it].toInt() == text[it].code }
        when {
            startsWith(0xFF, 0xD8, 0xFF) -> KnownImageFormats.JPEG
            startsWith(0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A) -> KnownImageFormats.PNG
            ascii(0, "GIF87a") || ascii(0, "GIF89a") -> KnownImageFormats.GIF
            // An 11-byte header starting with RIFF fails here, since ascii(8, "WEBP") needs size
            // 12. It then fails the BM test and ends as UNKNOWN.
            ascii(0, "RIFF") && ascii(8, "WEBP") -> KnownImageFormats.WEBP
            ascii(0, "BM") -> KnownImageFormats.BMP
            else -> ImageFormatType.UNKNOWN
        }
    }

    companion object {
        @JvmField
        val lazyInstance: Lazy<FormatDetector> = lazy { FormatDetector(null) }
    }
}
