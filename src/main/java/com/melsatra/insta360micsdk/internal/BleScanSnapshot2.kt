/*
 * Immutable snapshot of a BLE scan: the devices found, whether scanning runs, and the connected
 * device, which is null when there is none.
 */
package com.melsatra.insta360micsdk.internal

internal data class BleScanSnapshot2(
    val devices: List<ScanDeviceItem2> = emptyList(),
    val isScanning: Boolean = false,
    val connectedDevice: ScanDeviceItem2? = null,
) {
    override fun toString(): String =
        "BleScanSnapshot(devices=$devices, isScanning=$isScanning, connectedDevice=$connectedDevice)"
}
