/*
 * Holds one sub-device's identity, battery level, battery type and power type.
 */
package com.melsatra.insta360micsdk.internal

data class SubBatteryInfo(
    val deviceType: String,
    val serialNumber: String,
    val batteryLevel: Int,
    val batteryType: BatteryType,
    val powerType: PowerType
)
