/*
 * Bluetooth state after a disconnect, with the last device if known, an isActive flag and an
 * optional reason text.
 */
package com.melsatra.insta360micsdk.internal

internal data class DisconnectedState(
    val device: ScanDeviceItem2?,
    val isActive: Boolean,
    val reason: String?,
) : BluetoothState() {
    override fun toString(): String = "Disconnected(device=$device, isActive=$isActive, reason=$reason)"
}
