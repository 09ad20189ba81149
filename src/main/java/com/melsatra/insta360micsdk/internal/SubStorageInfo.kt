/*
 * Carries one device's storage and record-time figures as unsigned 32-bit values. A factory lets
 * Java callers pass signed ints, which are reinterpreted bit for bit.
 */
package com.melsatra.insta360micsdk.internal

data class SubStorageInfo(
    val deviceType: String,
    val serialNumber: String,
    val freeSpace: UInt,
    val totalSpace: UInt,
    val freeRecordTime: UInt,
    val currentRecordTime: UInt,
    val totalRecordTime: UInt
) {
    /**
     * toUInt keeps the bit pattern. For example, an Int of -1 becomes 4294967295u, so counts above
     * Int.MAX_VALUE survive the trip from Java.
     */
    companion object {
        /** Java parsers pass the unsigned fields as their signed bit patterns. */
        @JvmStatic
        fun of(deviceType: String, serialNumber: String, freeSpace: Int, totalSpace: Int, freeRecordTime: Int, currentRecordTime: Int, totalRecordTime: Int) =
            SubStorageInfo(deviceType, serialNumber, freeSpace.toUInt(), totalSpace.toUInt(), freeRecordTime.toUInt(), currentRecordTime.toUInt(), totalRecordTime.toUInt())
    }
}
