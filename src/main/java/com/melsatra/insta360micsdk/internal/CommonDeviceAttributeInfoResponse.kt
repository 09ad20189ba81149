/*
 * Decoded attribute reply for one device: its type, serial number, attribute type and value, plus
 * sub-device entries that default to 0, NONE and an empty list.
 */
package com.melsatra.insta360micsdk.internal

internal data class CommonDeviceAttributeInfoResponse @JvmOverloads constructor(
    @JvmField val deviceType: String,
    @JvmField val serialNumber: String,
    @JvmField val attributeType: CommandType,
    @JvmField val deviceAttributeInfo: AttributeInfo,
    val subDeviceCount: Byte = 0,
    val subAttributeType: CommandType = CommandType.NONE,
    @JvmField val subDevices: List<DeviceAttributeInfo> = emptyList(),
) {
    companion object
}
