/*
 * Packs the four bind fields into one fixed-layout byte record for a formal bind request.
 */
package com.melsatra.insta360micsdk.internal

data class FormalBindRequestInfo(
    val bindKey: String,
    val userId: String,
    val serialNumber: String,
    val account: String
) {
    fun encode(byteOrder: ByteOrder2): ByteArray {
        // 32 + 32 + 16 + 32 = 112 bytes, each field at a fixed offset: bindKey at 0, userId at 32,
        // serialNumber at 64 and account at 80.
        val result = ByteArray(32 + 32 + 16 + 32)
        val fixedBindKey = StringReader2.writeFixedBytes(bindKey, 32)
        fixedBindKey.copyInto(result, 0)
        val fixedUserId = StringReader2.writeFixedBytes(userId, 32)
        fixedUserId.copyInto(result, 32)
        val fixedSerialNumber = StringReader2.writeFixedBytes(serialNumber, 16)
        fixedSerialNumber.copyInto(result, 64)
        val fixedAccount = StringReader2.writeFixedBytes(account, 32)
        fixedAccount.copyInto(result, 80)
        return result
    }
}
