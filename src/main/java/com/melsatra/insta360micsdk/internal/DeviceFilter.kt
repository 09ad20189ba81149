/*
 * Keeps those devices, from a device and its sub-devices, whose type and serial number both match
 * an entry in a custom device list.
 */
package com.melsatra.insta360micsdk.internal

object DeviceFilter {
    /**
     * 根据自定义设备列表，从设备及其子设备中过滤出匹配的设备
     */

    fun filterDevices(device: TrcDeviceInfo, mode: CustomDeviceListMode): ArrayList<TrcDeviceInfo> {
        // The device itself is appended after its sub-devices, so it can match too.
        val subs = device.subDevices + device

        // An empty custom list makes every device fail the test, so the result is empty.
        val customFilteredDevices = subs.filter { subDevice ->
            mode.deviceList.takeIf { it.isNotEmpty() }?.any { customDevice ->
                customDevice.deviceType == subDevice.deviceInfo.deviceType &&
                        customDevice.deviceId == subDevice.deviceInfo.serialNumber
            } ?: false
        }
        return customFilteredDevices as ArrayList<TrcDeviceInfo>
    }
}
