/*
 * Wraps a TX device's attributes as a message body.
 */
package com.melsatra.insta360micsdk.internal

data class TxDeviceAttributes(
    @JvmField val deviceAttributes: DeviceAttributes
) : BaseBody() {
    override fun toString(): String = "TX(deviceAttributes=$deviceAttributes)"
}
