package com.melsatra.insta360micsdk.internal

/**
 * Space and record-time values are unsigned 32-bit, so they never go negative; a caller doing
 * arithmetic on them must guard against wraparound on subtraction.
 */
data class SubStorageInfo(
    val deviceType: String,
    val serialNumber: String,
    val freeSpace: UInt,
    val totalSpace: UInt,
    val freeRecordTime: UInt,
    val currentRecordTime: UInt,
    val totalRecordTime: UInt
)
