/*
 * Encodes the request by passing uuId and a width of 16 to StringReader2.writeFixedBytes.
 */
package com.melsatra.insta360micsdk.internal

data class AuthorizeRequestInfo(val uuId: String) {
    fun encode(byteOrder: ByteOrder2): ByteArray = StringReader2.writeFixedBytes(uuId, 16)
}
