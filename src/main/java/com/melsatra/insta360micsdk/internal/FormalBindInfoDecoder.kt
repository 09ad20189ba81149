/*
 * Exposes FormalBindInfoParser.decode as a function value; the command id is ignored, and payload
 * and meta are passed through.
 */
package com.melsatra.insta360micsdk.internal

internal object FormalBindInfoDecoder : (Int, ByteArray, ResponseMeta) -> FormalBindInfo {
    override fun invoke(commandId: Int, payload: ByteArray, meta: ResponseMeta): FormalBindInfo {
        return FormalBindInfoParser.decode(payload, meta)
    }
}
