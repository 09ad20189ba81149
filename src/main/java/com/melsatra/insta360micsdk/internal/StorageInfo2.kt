/*
 * Holds one device's storage report, optionally with per-sub-device reports, and prints its Int
 * counters as unsigned values.
 */
package com.melsatra.insta360micsdk.internal

data class StorageInfo2(
    val deviceType: String,
    val serialNumber: String,
    val freeSpace: Int,
    val totalSpace: Int,
    val freeRecordTime: Int,
    val currentRecordTime: Int,
    val totalRecordTime: Int,
    val subDeviceCount: Int,
    val subDevices: List<SubStorageInfo>
) {
    /**
     * For reports without sub-devices, this sets subDeviceCount to 0 and subDevices to an empty
     * list.
     */
    constructor(
        deviceType: String,
        serialNumber: String,
        freeSpace: Int,
        totalSpace: Int,
        freeRecordTime: Int,
        currentRecordTime: Int,
        totalRecordTime: Int
    ) : this(deviceType, serialNumber, freeSpace, totalSpace, freeRecordTime, currentRecordTime, totalRecordTime, 0, emptyList())

    /**
     * Each counter goes through toUInt, so a stored -1 prints as 4294967295.
     */
    override fun toString(): String = "StorageInfo(deviceType=$deviceType, serialNumber=$serialNumber, " +
        "freeSpace=${freeSpace.toUInt()}, totalSpace=${totalSpace.toUInt()}, " +
        "freeRecordTime=${freeRecordTime.toUInt()}, currentRecordTime=${currentRecordTime.toUInt()}, " +
        "totalRecordTime=${totalRecordTime.toUInt()}, subDeviceCount=$subDeviceCount, subDevices=$subDevices)"
}
