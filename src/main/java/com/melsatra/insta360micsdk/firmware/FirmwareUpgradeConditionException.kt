package com.melsatra.insta360micsdk.firmware

import com.melsatra.insta360micsdk.AccessoryException

/**
 * The device is in a state that prevents the upgrade from starting.
 *
 * `[level]` carries the battery level where one applies. Other codes leave it `null`.
 */
public class FirmwareUpgradeConditionException(
    code: Int,
    message: String,
    public val level: Int? = null,
    cause: Throwable? = null,
) : AccessoryException(code, message, cause) {
    /**
     * These condition codes run 6001 to 6007 and overlap neither the 6100 upgrade codes nor the
     * 6200 query codes. LOW_BATTERY here is 6006, distinct from the upgrade-time LOW_BATTERY,
     * 6104.
     */
    public companion object {
        /** No firmware file was found. */
        public const val FILE_NOT_FOUND: Int = 6001

        /** Device reports an OTA in progress. */
        public const val DEVICE_BUSY_OTA_IN_PROGRESS: Int = 6002

        /** Device is recording. */
        public const val DEVICE_BUSY_RECORDING: Int = 6003

        /** Device is serving a realtime stream. */
        public const val DEVICE_BUSY_REALTIME_STREAMING: Int = 6004

        /** Device is transferring recording files. */
        public const val DEVICE_BUSY_RECORDING_FILE_TRANSFERRING: Int = 6005

        /** Battery level is too low. */
        public const val LOW_BATTERY: Int = 6006

        /** Battery level could not be read. */
        public const val BATTERY_UNAVAILABLE: Int = 6007
    }
}
