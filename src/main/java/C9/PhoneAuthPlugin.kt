package C9

import android.media.ImageReader

/** Holds the ImageReader that ConfigParams.createImageReader makes; closing it closes the reader. */
class PhoneAuthPlugin(@JvmField val reader: ImageReader) : AutoCloseable {
    override fun close() = reader.close()
}
