/*
 * Bluetooth state for a connection attempt in progress, keyed by the phone-side device id.
 */
package com.melsatra.insta360micsdk.internal

internal data class ConnectingState(
    val deviceIdForCurrentPhone: String,
) : BluetoothState() {
    override fun toString(): String = "Connecting(deviceIdForCurrentPhone=$deviceIdForCurrentPhone)"
}
