/*
 * Exposes UnbindInfoParser.decode as a function value, the same as UnbindInfoDecoder; the command
 * id is ignored.
 */
package com.melsatra.insta360micsdk.internal

internal object UnbindInfoDecoderCopy : (Int, ByteArray, ResponseMeta) -> UnbindInfo {
    override fun invoke(commandId: Int, payload: ByteArray, meta: ResponseMeta): UnbindInfo {
        return UnbindInfoParser.decode(payload, meta)
    }
}
