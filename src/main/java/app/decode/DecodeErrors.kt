package app.decode

import java.io.IOException

/** The IOException an image decode reports, carrying the message and the failure that caused it. */
object DecodeErrors {
    @JvmStatic
    fun create(cause: Throwable, message: String): IOException = IOException(message, cause)
}
