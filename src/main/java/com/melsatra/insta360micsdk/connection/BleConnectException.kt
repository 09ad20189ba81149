/*
 * Exception for BLE scan, connect and service discovery failures. It carries only a code, a
 * message and an optional cause, and its companion holds the possible codes.
 */
package com.melsatra.insta360micsdk.connection

import com.melsatra.insta360micsdk.AccessoryException

/** Error when BLE scanning, connecting, or service discovery fails. */
public class BleConnectException(
    code: Int,
    message: String,
    cause: Throwable? = null,
) : AccessoryException(code, message, cause) {
    /**
     * Codes are grouped by hundreds: the 2000s cover general failures, the 2100s cover Bluetooth
     * state, permission, disconnect and timeout, and the 2200s cover GATT, services,
     * characteristics and notifications.
     */
    public companion object {
        public const val UNKNOWN: Int = 2000
        public const val DEVICE_NOT_FOUND: Int = 2001
        public const val UNSUPPORTED: Int = 2002
        public const val BLUETOOTH_OFF: Int = 2100
        public const val PERMISSION_MISSING: Int = 2101
        public const val DISCONNECTED: Int = 2105
        public const val TIMEOUT: Int = 2106
        public const val GATT_FAILED: Int = 2201
        public const val SERVICE_NOT_FOUND: Int = 2202
        public const val CHARACTERISTIC_NOT_FOUND: Int = 2203
        public const val NOTIFY_SUBSCRIBE_FAILED: Int = 2206
    }
}
