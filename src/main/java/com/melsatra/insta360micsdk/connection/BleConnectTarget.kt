package com.melsatra.insta360micsdk.connection

/**
 * Identifies the Mic BLE device to connect.
 */
public sealed class BleConnectTarget {
    /**
     * Connects by Mic hardware serial number.
     */
    public data class BySerialNumber(
        val serialNumber: String,
    ) : BleConnectTarget()

    /**
     * Connects by the BLE device identifier.
     */
    public data class ByDeviceId(
        public val deviceId: String,
    ) : BleConnectTarget()
}
