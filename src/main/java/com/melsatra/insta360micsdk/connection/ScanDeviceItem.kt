package com.melsatra.insta360micsdk.connection

import com.melsatra.insta360micsdk.internal.DeviceTypeLabelsHolder

/**
 * Scanned device information.
 */
data class ScanDeviceItem(
    val id: String,
    val name: String,
    val rssi: Int,
    val isConnected: Boolean = false,
    val deviceType: String? = null
) {
    /** Device type label followed by the name, or just the name when the type has no label. */
    val fullName: String
        get() = DeviceTypeLabelsHolder.resolver.resolveDeviceName(deviceType)?.let { "$it $name" } ?: name

    /**
     * True when this item's name appears anywhere inside the given serial number; a blank name
     * never matches, since an empty name would match every serial.
     */
    fun matchesSerialNumber(serialNumber: String): Boolean {
        return name.isNotBlank() && serialNumber.contains(name)
    }
}
