/*
 * Defines the recording error type and its code constants 7100 to 7109; the recording extensions
 * also throw it with codes 7000 and 7001, written as literals.
 */
package com.melsatra.insta360micsdk.recording

import com.melsatra.insta360micsdk.AccessoryException

class RecordingException(
    code: Int,
    message: String,
    val deviceCode: Int? = null,
    cause: Throwable? = null
) : AccessoryException(code, message, cause) {
    companion object {
        const val UNKNOWN = 7100
        const val STORAGE_FULL = 7101
        const val LOW_BATTERY = 7102
        const val LOW_TEMPERATURE = 7103
        const val DEVICE_BUSY = 7104
        const val TF_CARD_MISSING = 7105
        const val TIMEOUT = 7106
        const val QUERY_FAILED = 7107
        const val STOP_TOO_EARLY = 7108
        const val START_TOO_EARLY = 7109
    }
}
