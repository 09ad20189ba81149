/*
 * Adapts DeviceInfoParser.parse to a three-argument function, ignoring the Int and throwing if the
 * context is null.
 */
package com.melsatra.insta360micsdk.internal

internal class BatteryInfoDecodeReference : Function3<Int, ByteArray, ParseContext?, BatteryInfo2> {
    override operator fun invoke(p1: Int, p2: ByteArray, p3: ParseContext?) = DeviceInfoParser.parse(p2, p3!!)
}
