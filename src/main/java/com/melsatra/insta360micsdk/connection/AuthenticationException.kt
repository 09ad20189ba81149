/*
 * Exception for time sync or authentication failures that records the ConnectionStep where the
 * failure happened; its companion defines the 4100-range codes for this exception.
 */
package com.melsatra.insta360micsdk.connection

import com.melsatra.insta360micsdk.AccessoryException

/** Error when time sync or authentication fails. */
public class AuthenticationException(
    code: Int,
    message: String,
    public val step: ConnectionStep,
    cause: Throwable? = null,
) : AccessoryException(code, message, cause) {
    public companion object {
        public const val SYNC_FAILED: Int = 4101
        public const val AUTH_REJECTED: Int = 4105
        public const val UNKNOWN: Int = 4100
    }
}
