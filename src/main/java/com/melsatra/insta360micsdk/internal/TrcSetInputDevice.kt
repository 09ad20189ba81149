/*
 * Pairs an input device id with its device type.
 */
package com.melsatra.insta360micsdk.internal

data class TrcSetInputDevice(
	val deviceId: String,
	val deviceType: String,
) {
	override fun toString(): String = "TRCSETInputDevice(deviceId=$deviceId, deviceType=$deviceType)"
}
