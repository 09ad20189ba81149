/*
 * Typed failure for recording file downloads; it passes a companion code to AccessoryException and
 * is carried by RecordingFileDownloadState.Failed.
 */
package com.melsatra.insta360micsdk.recordingfile

import com.melsatra.insta360micsdk.AccessoryException

/**
 * Thrown when a file download fails.
 */
class RecordingFileTransferException(
    code: Int,
    message: String,
    cause: Throwable? = null
) : AccessoryException(code, message, cause) {
    /**
     * Codes 7400 to 7406 stay separate from the delete (7420) and list (7430) codes.
     */
    companion object {
        const val UNKNOWN = 7400
        const val FILE_GONE = 7401
        const val DEVICE_BUSY = 7402
        const val DEVICE_RECORDING = 7403
        const val LINK_LOST = 7404
        const val TIMEOUT = 7405
        const val CHECKSUM_MISMATCH = 7406
    }
}
