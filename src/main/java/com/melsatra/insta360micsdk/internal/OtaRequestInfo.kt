/*
 * Builds an OTA request payload: a one-byte device count followed by one 49-byte OtaDeviceInfo
 * record per counted device.
 */
package com.melsatra.insta360micsdk.internal

internal data class OtaRequestInfo(val deviceCount: Int, val subDevices: List<OtaDeviceInfo>) {
    fun toBytes(byteOrder: ByteOrder2): ByteArray {
        // The count is clamped to between 0 and the smaller of the list size and 255, so it fits
        // one byte and never indexes past the list; e.g. deviceCount 300 with 2 devices gives 2
        // and a 99-byte result.
        var safeDeviceCount = 0
        if (deviceCount >= 0) {
            safeDeviceCount = deviceCount
        }
        if (safeDeviceCount > subDevices.size) {
            safeDeviceCount = subDevices.size
        }
        val normalizedDeviceCount = if (safeDeviceCount > 255) 255 else safeDeviceCount
        val result = ByteArray(normalizedDeviceCount * 49 + 1)
        result[0] = normalizedDeviceCount.toByte()
        var offset = 1
        var index = 0
        while (index < normalizedDeviceCount) {
            val bytes = subDevices[index].toBytes(byteOrder)
            bytes.copyInto(result, offset)
            offset += bytes.size
            index++
        }
        return result
    }


}
