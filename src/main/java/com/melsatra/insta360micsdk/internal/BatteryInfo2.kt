/*
 * Holds one battery report for a device (type, serial number, level, battery and power type) plus
 * sub-device readings, which default to a count of 0 and an empty list.
 */
package com.melsatra.insta360micsdk.internal

internal data class BatteryInfo2 @JvmOverloads constructor(
    val deviceType: String,
    val serialNumber: String,
    val batteryLevel: Int,
    val batteryType: BatteryType,
    val powerType: PowerType,
    val subDeviceCount: Int = 0,
    val subDevices: List<SubBatteryInfo> = emptyList(),
) {
    companion object {}

    /**
     * The printed label is BatteryInfo, not the class name.
     */
    override fun toString(): String =
        "BatteryInfo(deviceType=$deviceType, serialNumber=$serialNumber, batteryLevel=$batteryLevel, " +
            "batteryType=$batteryType, powerType=$powerType, subDeviceCount=$subDeviceCount, subDevices=$subDevices)"
}
