package com.melsatra.insta360micsdk.recordingfile

import com.melsatra.insta360micsdk.AccessoryException

/**
 * Thrown when a file delete is rejected by the camera.
 */
class RecordingFileDeleteException(
    code: Int,
    message: String,
    val deviceCode: Int? = null,
    cause: Throwable? = null
) : AccessoryException(code, message, cause) {
    /**
     * DELETE_REJECTED is the SDK-level code; the raw code the camera reported, if any, travels
     * separately in deviceCode.
     */
    companion object {
        const val DELETE_REJECTED = 7420
    }
}
