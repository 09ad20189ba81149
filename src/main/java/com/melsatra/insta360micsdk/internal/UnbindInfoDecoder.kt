/*
 * Exposes UnbindInfoParser.decode as a function value; the command id is ignored, and payload and
 * meta are passed through.
 */
package com.melsatra.insta360micsdk.internal

internal object UnbindInfoDecoder : (Int, ByteArray, ResponseMeta) -> UnbindInfo {
    override fun invoke(commandId: Int, payload: ByteArray, meta: ResponseMeta): UnbindInfo {
        return UnbindInfoParser.decode(payload, meta)
    }
}
