/*
 * Packs an unbind request into 112 bytes, writing each string into its fixed-width slot in turn.
 */
package com.melsatra.insta360micsdk.internal

// Unbind request wire format: fixed-width fields
// bindKey(32) | userId(32) | serialNumber(16) | account(32).
data class UnbindRequestInfo(
    val bindKey: String,
    val userId: String,
    val serialNumber: String,
    val account: String
) {

    fun encode(byteOrder: ByteOrder2): ByteArray {
        // 112 is the sum of the slot widths: 32 + 32 + 16 + 32.
        val totalSize = 112
        val output = ByteArray(totalSize)
        var iOffset = 0
        StringReader2.writeFixedBytes(bindKey, 32).copyInto(output, iOffset)
        iOffset += 32
        StringReader2.writeFixedBytes(userId, 32).copyInto(output, iOffset)
        iOffset += 32
        StringReader2.writeFixedBytes(serialNumber, 16).copyInto(output, iOffset)
        iOffset += 16
        // The last slot starts at offset 80 and fills bytes 80..111, so no offset step follows.
        StringReader2.writeFixedBytes(account, 32).copyInto(output, iOffset)
        return output
    }
}
