package com.melsatra.insta360micsdk.internal

/**
 * Identity and firmware of a sub-device, keyed by channel.
 */
data class SubDeviceInfo(
    val channel: Int,
    val deviceType: String,
    val firmwareVersion: String,
    val serialNumber: String
)
