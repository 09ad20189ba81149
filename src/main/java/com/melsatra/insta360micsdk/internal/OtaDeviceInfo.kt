/*
 * Serializes one OTA sub-device into a fixed 49-byte record: a zero byte, then device type,
 * firmware version and serial number as 16-byte fields at offsets 1, 17 and 33.
 */
package com.melsatra.insta360micsdk.internal

internal data class OtaDeviceInfo(val deviceType: String, val firmwareVersion: String, val serialNumber: String, val channel: Int = 0) {
    fun toBytes(byteOrder: ByteOrder2): ByteArray {
        val result = ByteArray(49)
        ByteReader.byteToBytes(0.toByte(), byteOrder).copyInto(result, 0)
        StringReader2.writeFixedBytes(deviceType, 16).copyInto(result, 1)
        StringReader2.writeFixedBytes(firmwareVersion, 16).copyInto(result, 17)
        StringReader2.writeFixedBytes(serialNumber, 16).copyInto(result, 33)
        return result
    }


}
