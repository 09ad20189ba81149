/*
 * Every field has a default, so a snapshot can start empty and be filled in later with `copy`.
 */
package com.melsatra.insta360micsdk.connection

data class DeviceInfoSnapshot(
    val serialNumber: String = "",
    val firmwareVersion: String = "",
    val battery: BatteryInfo = BatteryInfo.Unknown,
    val storage: StorageInfo = StorageInfo.Unknown
)
