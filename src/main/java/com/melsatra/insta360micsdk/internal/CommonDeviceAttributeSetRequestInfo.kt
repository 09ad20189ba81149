/*
 * Builds the byte body of an attribute-set request: one count byte at index 0, a fixed short at
 * indexes 1 and 2, then each device's own encoding in list order.
 */
package com.melsatra.insta360micsdk.internal

/**
 * 通用设备属性设置
 */
internal data class CommonDeviceAttributeSetRequestInfo(
    val deviceCount: UByte = 1u,
    val attributeType: CommandType = CommandType.TX_RECORD_MODE_ATTRIBUTE,
    val devices: List<DeviceAttributeInfo>,
) {
    fun encode(order: ByteOrder2): ByteArray {
        // The size depends only on attributeType, not on how many devices are listed; any bytes
        // left after the devices stay zero.
        val body = ByteArray(attributeType.length() + 35)

        ByteReader.singleByteToBytes(deviceCount.toByte(), order).copyInto(body, 0, endIndex = 1)
        ByteReader.shortToBytes(4119.toShort(), order).copyInto(body, 1, endIndex = 2)

        // Devices start at 3, after the count byte and the two short bytes; copyInto throws if
        // their encodings run past the body's end.
        var offset = 3
        devices.forEach { device ->
            val deviceBytes = device.encode(order)
            deviceBytes.copyInto(body, offset)
            DeviceLogKt.logLazy { "device body:${deviceBytes.contentToString()} size:${deviceBytes.size}" }
            offset += deviceBytes.size
        }

        DeviceLogKt.logLazy { "body:${body.contentToString()} size:${body.size}" }
        return body
    }
}
