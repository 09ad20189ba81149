/*
 * Packet for a successful bind, carrying the resulting FormalBindInfo.
 */
package com.melsatra.insta360micsdk.internal

internal data class SuccessState(
    val info: FormalBindInfo,
) : BlePacket() {
    override fun toString(): String = "Success(info=$info)"
}
