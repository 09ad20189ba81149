package com.melsatra.insta360micsdk.internal

/**
 * Attribute reply for one device. With no sub-devices the count is 0, the sub type NONE and the
 * list empty.
 */
internal data class CommonDeviceAttributeInfoResponse(
    val deviceType: String,
    val serialNumber: String,
    val attributeType: CommandType,
    val deviceAttributeInfo: AttributeInfo,
    val subDeviceCount: UByte = 0u,
    val subAttributeType: CommandType = CommandType.NONE,
    val subDevices: List<SubAttributeInfoResponse> = emptyList(),
) {
    companion object
}
