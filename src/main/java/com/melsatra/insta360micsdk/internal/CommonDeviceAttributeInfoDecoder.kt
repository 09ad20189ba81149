/*
 * Exposes DeviceAttributeInfoParser.parse as a function value that takes a command id, a payload
 * and a ParseContext; the command id is not used.
 */
package com.melsatra.insta360micsdk.internal

internal object CommonDeviceAttributeInfoDecoder : (Int, ByteArray, ParseContext) -> CommonDeviceAttributeInfoResponse {
    override fun invoke(commandId: Int, payload: ByteArray, meta: ParseContext): CommonDeviceAttributeInfoResponse {
        return DeviceAttributeInfoParser.parse(payload, meta)
    }
}
