/*
 * Holds three identifiers and packs them into one fixed-size byte block.
 */
package com.melsatra.insta360micsdk.internal

internal data class ReadySendWallpaperInfo(
    val deviceType: String,
    val serialNumber: String,
    val id: okio.ByteString,
) {
    /** 48 字节：deviceType(16) + serialNumber(16) + id(16)。 */
    fun encode(order: ByteOrder2): ByteArray {
        val out = ByteArray(48)
        StringReader2.writeFixedBytes(deviceType, 16).copyInto(out, 0, endIndex = 16)
        StringReader2.writeFixedBytes(serialNumber, 16).copyInto(out, 16, endIndex = 16)
        // Copies id bytes 0 until 16, so an id shorter than 16 bytes makes copyInto throw and a
        // longer one is truncated.
        id.toByteArray().copyInto(out, 32, endIndex = 16)
        return out
    }
}
