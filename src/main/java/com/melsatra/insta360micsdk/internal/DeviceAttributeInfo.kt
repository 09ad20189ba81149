/*
 * Packs a device's type, serial number and attribute block into one byte array. The type fills
 * bytes 0–15, the serial number bytes 16–31 (both as fixed-length text), and the attribute payload
 * starts at byte 32.
 */
package com.melsatra.insta360micsdk.internal

/**
 * 设备属性信息
 */
internal data class DeviceAttributeInfo(
    /**
     * 设备类型
     */
    @JvmField val deviceType: String,
    /**
     * 设备SN
     */
    @JvmField val serialNumber: String,
    /**
     * 设备属性信息
     */
    @JvmField val deviceAttributeInfo: AttributeInfo
) {
    internal fun encode(byteOrder: ByteOrder2): ByteArray {
        return ByteArray(32 + CommandType.TX_RECORD_MODE_ATTRIBUTE.length()).apply {
            deviceType.toFixedLengthBytes(16).copyInto(this, 0)
            serialNumber.toFixedLengthBytes(16).copyInto(this, 16)
            val payload = deviceAttributeInfo.encode(byteOrder)
            // A payload of the wrong size throws IllegalArgumentException before anything is
            // copied past byte 32.
            require(payload.size == CommandType.TX_RECORD_MODE_ATTRIBUTE.length()) {
                "payload must be ${CommandType.TX_RECORD_MODE_ATTRIBUTE.length()} bytes"
            }
            payload.copyInto(this, 32)
        }
    }
}
