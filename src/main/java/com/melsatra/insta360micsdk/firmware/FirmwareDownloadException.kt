package com.melsatra.insta360micsdk.firmware

import com.melsatra.insta360micsdk.AccessoryException

/**
 * Firmware download error; subclass of [AccessoryException].
 *
 * @param code Error code, e.g. [UNKNOWN], [HTTP_ERROR], [CHECKSUM_MISMATCH], [FILE_WRITE_FAILED].
 * @param message Error description.
 * @param statusCode HTTP status code, if any; null otherwise.
 * @param cause Original exception.
 */
class FirmwareDownloadException internal constructor(
    code: Int,
    message: String,
    val statusCode: Int? = null,
    cause: Throwable? = null
) : AccessoryException(code, message, cause) {

    /**
     * Codes run from 6300 to 6303; code 7002, used for network stage failures, is not among these
     * constants.
     */
    companion object {
        /** Unspecified failure. */
        const val UNKNOWN = 6300

        /** Non-success HTTP response. */
        const val HTTP_ERROR = 6301

        /** Downloaded file failed the checksum check. */
        const val CHECKSUM_MISMATCH = 6302

        /** Saving the file failed. */
        const val FILE_WRITE_FAILED = 6303
    }
}
