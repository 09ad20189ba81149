/*
 * Exposes PreBindInfoParser.decode as a function value; the command id is ignored, and payload and
 * meta pass through.
 */
package com.melsatra.insta360micsdk.internal

internal object PreBindInfoDecoder : (Int, ByteArray, ResponseMeta) -> PreBindInfo {
    override fun invoke(commandId: Int, payload: ByteArray, meta: ResponseMeta): PreBindInfo {
        return PreBindInfoParser.decode(payload, meta)
    }
}
