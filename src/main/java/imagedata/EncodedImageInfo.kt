package imagedata

import imageformat.FormatDetector
import imageformat.ImageFormatType

/**
 * An encoded image: its bytes and the size and rotation known of it; the format is read from the
 * bytes on the first ensureParsed.
 */
class EncodedImageInfo(
    @JvmField val bytes: ByteArray?,
    @JvmField var width: Int,
    @JvmField var height: Int,
    @JvmField var rotationAngle: Int
) {
    @JvmField
    var imageFormat: ImageFormatType = ImageFormatType.UNKNOWN

    private var parsed = false

    fun ensureParsed() {
        if (parsed) return
        parsed = true
        val data = bytes ?: return
        imageFormat = FormatDetector.lazyInstance.value.defaultChecker.determineFormat(data, data.size)
    }

    companion object {
        /** Valid when it has bytes and a size that is not negative. */
        @JvmStatic
        fun isValid(image: EncodedImageInfo?): Boolean =
            image != null && image.bytes != null && image.width >= 0 && image.height >= 0
    }
}
