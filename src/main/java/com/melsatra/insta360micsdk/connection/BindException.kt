/*
 * Exception for bind and unbind failures. Besides a code, it can carry the DeviceBindInfo involved
 * and a separate deviceCode. Both of these are optional and default to null, so callers must
 * handle their absence.
 */
package com.melsatra.insta360micsdk.connection

import com.melsatra.insta360micsdk.AccessoryException

/** Error for binding and unbinding operations. */
public class BindException(
    code: Int,
    message: String,
    public val bindInfo: DeviceBindInfo? = null,
    public val deviceCode: Int? = null,
    cause: Throwable? = null,
) : AccessoryException(code, message, cause) {
    /**
     * Each constant is a distinct Int between 4201 and 4209, meant to be passed as this
     * exception's code.
     */
    public companion object {
        public const val QUERY_BIND_INFO_FAILED: Int = 4201
        public const val ALREADY_BOUND: Int = 4202
        public const val UNBIND_FAILED: Int = 4203
        public const val PRE_BIND_DEVICE_COMMAND: Int = 4205
        public const val CONFIRM_BIND_DEVICE_COMMAND: Int = 4206
        public const val UNBIND_NOT_DEL_FILE_FAILED: Int = 4207
        public const val RECONNECT_BIND_ID_MISMATCH: Int = 4208
        public const val RECONNECT_BIND_USER_MISMATCH: Int = 4209
    }
}
