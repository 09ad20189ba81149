package com.melsatra.insta360micsdk.internal

internal data class AuthorizeRequestInfo(val uuId: String) {
    /**
     * The key bytes are uuId written into a fixed width of 16.
     */
    fun toKeyBytes(byteOrder: ByteOrder2): ByteArray = StringReader2.writeFixedBytes(uuId, 16)
}
