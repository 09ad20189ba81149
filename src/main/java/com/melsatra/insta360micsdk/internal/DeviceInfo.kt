/*
 * Immutable device description: type, firmware version, serial number and a sub-device list that
 * defaults to empty for Java callers.
 */
package com.melsatra.insta360micsdk.internal

/**
 * 设备信息
 */
data class DeviceInfo @JvmOverloads constructor(
    /**
     * 设备类型
     */
    @JvmField val deviceType: String,
    /**
     * 固件版本
     */
    @JvmField val firmwareVersion: String,
    /**
     * 设备SN码
     */
    @JvmField val serialNumber: String,
    /**
     * 次级设备列表
     */
    @JvmField val subDevices: List<SubDeviceInfo> = emptyList(),
) {
    companion object
}
