package com.melsatra.insta360micsdk.internal

/**
 * Ignores the command id and always decodes the payload as a common device attribute response.
 */
internal object CommonDeviceAttributeInfoDecoder : (Int, ByteArray, ResponseMeta) -> CommonDeviceAttributeInfoResponse {
    override fun invoke(commandId: Int, payload: ByteArray, meta: ResponseMeta): CommonDeviceAttributeInfoResponse {
        return DeviceAttributeInfoParser.decode(payload, meta)
    }
}
