/*
 * Bluetooth state for a failed connection, holding the phone-side device id, a BleConnectError
 * code and an optional cause.
 */
package com.melsatra.insta360micsdk.internal

internal data class FailedState(
    val deviceIdForCurrentPhone: String,
    val code: BleConnectError,
    val cause: Throwable?,
) : BluetoothState() {
    override fun toString(): String =
        "Failed(deviceIdForCurrentPhone=$deviceIdForCurrentPhone, code=$code, cause=$cause)"
}
