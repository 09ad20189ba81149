/*
 * Passes the command id, payload and context to ResponseFactory.createResponse; unlike the other
 * decoders here, this one uses the command id.
 */
package com.melsatra.insta360micsdk.internal

internal object GeneralCommandDecoder : (Int, ByteArray, ParseContext) -> GeneralCommandData {
    override fun invoke(commandId: Int, payload: ByteArray, meta: ParseContext): GeneralCommandData {
        return ResponseFactory.createResponse(commandId, payload, meta)
    }
}
