package com.melsatra.insta360micsdk.firmware

import com.melsatra.insta360micsdk.AccessoryException

/**
 * Failure during the upgrade itself.
 *
 * `[deviceCode]` is the code reported by the device, forwarded verbatim.
 */
public class FirmwareUpgradeException(
    code: Int,
    message: String,
    public val deviceCode: Int? = null,
    cause: Throwable? = null,
) : AccessoryException(code, message, cause) {
    /**
     * SDK codes in the 6100 block, with 6100 as the catch-all. The device's own code travels
     * separately on deviceCode, so code stays within this block.
     */
    public companion object {
        /** Catch-all for failures without a recognized cause. */
        public const val UNKNOWN: Int = 6100

        /** An upgrade is already in progress. */
        public const val ALREADY_IN_PROGRESS: Int = 6101

        /** The device rejected the upgrade protocol. */
        public const val PROTOCOL_REJECTED: Int = 6102

        /** Uploading the firmware failed. */
        public const val UPLOAD_FAILED: Int = 6103

        /** Battery level is too low to upgrade. */
        public const val LOW_BATTERY: Int = 6104
    }
}
