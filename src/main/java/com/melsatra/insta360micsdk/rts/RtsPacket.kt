/*
 * Holds one RTS packet, comparing and hashing the payload by byte content instead of array
 * identity.
 */
package com.melsatra.insta360micsdk.rts

/** 单个 RTS 数据包。 */
data class RtsPacket(
    val seq: Int,
    val data: ByteArray,
) {
    override fun equals(other: Any?): Boolean =
        other is RtsPacket && seq == other.seq && data.contentEquals(other.data)

    override fun hashCode(): Int = seq * 31 + data.contentHashCode()
}
