/*
 * An immutable bind record for a device, holding its identifiers, a masked account and a
 * DeviceBindStatus.
 */
package com.melsatra.insta360micsdk.connection

data class DeviceBindInfo(
    val deviceType: String,
    val serialNumber: String,
    val bindId: String,
    val userId: String,
    val maskedAccount: String,
    val bindStatus: DeviceBindStatus,
)
