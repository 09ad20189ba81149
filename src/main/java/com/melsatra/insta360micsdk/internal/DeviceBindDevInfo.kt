/*
 * Immutable binding record for one device: type, serial number, bind key, user ID, account and
 * bind status, with an empty companion object.
 */
package com.melsatra.insta360micsdk.internal

/**
 * 设备绑定信息
 */
data class DeviceBindDevInfo(
    /**
     * 设备类型
     */
    val deviceType: String,
    /**
     * 设备SN
     */
    val serialNumber: String,
    /**
     * 绑定密钥
     */
    val bindKey: String,
    /**
     * 用户ID
     */
    val userId: String,
    /**
     * 用户账号
     */
    val account: String,
    /**
     * 绑定状态
     */
    val bindStatus: BindStatus,
) {
    companion object
}
