/*
 * Records a discovered device. The raw `BleDevice` is cached by mac, its kind code is turned into
 * a label, and the stored record is merged and updated. The whole device list is then republished.
 */
package com.melsatra.insta360micsdk.internal

import com.clj.fastble.data.BleDevice

internal suspend fun BindingSource.registerDevice(
    mac: String,
    device: BleDevice,
    deviceKindCode: Int,
    deviceId: String,
    productType: Int,
) {
    deviceCache[mac] = device
    val labelEnum =
        DeviceTypeLabelsHolder.labels.firstOrNull { it.code == deviceKindCode } ?: DeviceTypeLabelsHolder.UNKNOWN
    val kindLabel = labelEnum.label()
    // `gattCallbacks` serves here as a mac-to-name map; a missing entry gives null, so the merge
    // falls back to the existing name or `deviceId`.
    val deviceName = gattCallbacks[mac]

    dataSource.updateDevice(mac) { existing ->
        mergeDeviceInfo(mac, deviceName, deviceId, productType, kindLabel, existing)
    }

    // The full list is republished, not just the changed entry.
    setDevices(dataSource.getAllDevices())
}

/** 名称依次取缓存名称、已有记录名称、deviceId；类型标签缺失时沿用已有记录。 */
private fun mergeDeviceInfo(
    mac: String,
    deviceName: String?,
    deviceId: String,
    productType: Int,
    kindLabel: String?,
    existing: BleDeviceInfo?,
): BleDeviceInfo =
    BleDeviceInfo(
        mac,
        deviceName ?: existing?.name ?: deviceId,
        productType,
        false,
        kindLabel ?: existing?.deviceType,
    )
