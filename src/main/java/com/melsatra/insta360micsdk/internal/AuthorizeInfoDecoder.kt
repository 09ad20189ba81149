/*
 * Wraps AuthResponseParser.decode as a function value; the command id is ignored, and the payload
 * and meta pass through unchanged.
 */
package com.melsatra.insta360micsdk.internal

internal object AuthorizeInfoDecoder : (Int, ByteArray, ResponseMeta) -> AuthorizeInfo {
    override fun invoke(commandId: Int, payload: ByteArray, meta: ResponseMeta): AuthorizeInfo {
        return AuthResponseParser.decode(payload, meta)
    }
}
