/*
 * Exposes DeviceBindInfoParser.decode as a function value; the command id is ignored, and payload
 * and meta are passed through.
 */
package com.melsatra.insta360micsdk.internal

internal object DeviceBindDevInfoDecoder : (Int, ByteArray, ResponseMeta) -> DeviceBindDevInfo {
    override fun invoke(commandId: Int, payload: ByteArray, meta: ResponseMeta): DeviceBindDevInfo {
        return DeviceBindInfoParser.decode(payload, meta)
    }
}
