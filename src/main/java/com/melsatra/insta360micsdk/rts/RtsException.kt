/*
 * Exception for realtime audio errors that adds an optional device status code to the base code
 * and message.
 */
package com.melsatra.insta360micsdk.rts

import com.melsatra.insta360micsdk.AccessoryException

/**
 * Realtime audio stream related exceptions.
 */
class RtsException(
    code: Int,
    message: String,
    val deviceCode: Int? = null,
    cause: Throwable? = null
) : AccessoryException(code, message, cause) {

    /**
     * Realtime audio codes fall in the 7300 range, but the not-connected case uses 7000.
     */
    companion object {
        const val UNKNOWN = 7300
        const val DEVICE_REJECTED = 7301
        const val QUERY_FAILED = 7302
    }
}
