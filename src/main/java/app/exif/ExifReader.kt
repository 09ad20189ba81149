package app.exif

import android.media.ExifInterface
import java.io.InputStream

/** Reads the EXIF orientation tag of an image stream as a clockwise rotation in degrees. */
class ExifReader(input: InputStream) {
    private val exif = ExifInterface(input)

    fun getRotationDegrees(): Int =
        when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90, ExifInterface.ORIENTATION_TRANSPOSE -> 90
            ExifInterface.ORIENTATION_ROTATE_180, ExifInterface.ORIENTATION_FLIP_VERTICAL -> 180
            ExifInterface.ORIENTATION_ROTATE_270, ExifInterface.ORIENTATION_TRANSVERSE -> 270
            else -> 0
        }
}
