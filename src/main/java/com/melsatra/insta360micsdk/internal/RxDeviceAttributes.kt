/*
 * Wraps an RX device's state as a message body.
 */
package com.melsatra.insta360micsdk.internal

data class RxDeviceAttributes(
    @JvmField val deviceAttributes: RxDeviceState
) : BaseBody() {
    override fun toString(): String = "RX(deviceAttributes=$deviceAttributes)"
}
