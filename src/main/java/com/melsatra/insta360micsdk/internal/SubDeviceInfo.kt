/*
 * Describes a sub-device by channel; @JvmField exposes each property as a Java field.
 */
package com.melsatra.insta360micsdk.internal

data class SubDeviceInfo(
    @JvmField val channel: Int,
    @JvmField val deviceType: String,
    @JvmField val firmwareVersion: String,
    @JvmField val serialNumber: String
)
