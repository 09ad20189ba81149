/*
 * Request-side failure holding a BleConnectError code, an optional cause and an optional raw GATT
 * status.
 */
package com.melsatra.insta360micsdk.internal

internal data class GattFailure(
    val code: BleConnectError,
    val cause: Throwable?,
    val gattStatus: Int?,
) : BluetoothRequest() {
    override fun toString(): String = "Failure(code=$code, cause=$cause, gattStatus=$gattStatus)"
}
