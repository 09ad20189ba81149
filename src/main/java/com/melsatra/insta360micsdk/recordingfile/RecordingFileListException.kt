package com.melsatra.insta360micsdk.recordingfile

import com.melsatra.insta360micsdk.AccessoryException

/**
 * Thrown when a file-list request fails.
 * The [deviceCode] is the raw code reported by the device, if any.
 */
class RecordingFileListException(
    code: Int,
    message: String,
    val deviceCode: Int? = null,
    cause: Throwable? = null
) : AccessoryException(code, message, cause) {
    /**
     * LIST_FAILED is the SDK-level code; the raw device reason, when the camera supplied one, is
     * kept in deviceCode.
     */
    companion object {
        const val LIST_FAILED = 7430
    }
}
