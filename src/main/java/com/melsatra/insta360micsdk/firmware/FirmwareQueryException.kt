package com.melsatra.insta360micsdk.firmware

import com.melsatra.insta360micsdk.AccessoryException

/**
 * The firmware query failed.
 *
 * - [INVALID_REQUEST] (6201): the request was rejected as invalid.
 * - [MALFORMED_SECRET] (6202): the secret in the request was malformed.
 * - [ENCRYPT_EXPIRED] (6203): the encrypted part of the request has expired.
 * - [UNKNOWN] (6200): any other failure. The cloud's own code, if any, lives on [cloudCode].
 */
public class FirmwareQueryException(
    code: Int,
    message: String,
    public val cloudCode: Int? = null,
    cause: Throwable? = null,
) : AccessoryException(code, message, cause) {
    /**
     * Codes sit in the 6200 block with 6200 as the catch-all. Callers match on code; the cloud's
     * raw code stays separate on cloudCode.
     */
    public companion object {
        public const val INVALID_REQUEST: Int = 6201

        public const val MALFORMED_SECRET: Int = 6202

        public const val ENCRYPT_EXPIRED: Int = 6203

        public const val UNKNOWN: Int = 6200
    }
}
