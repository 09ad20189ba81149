/*
 * Bluetooth state for a live connection to the given scanned device.
 */
package com.melsatra.insta360micsdk.internal

internal data class ConnectedState(
    val device: ScanDeviceItem2,
) : BluetoothState() {
    override fun toString(): String = "Connected(device=$device)"
}
