/*
 * Builds the request that closes a file transfer: the file id's bytes followed by a one-byte
 * reason code, with an optional two-byte prefix in front.
 */
package com.melsatra.insta360micsdk.internal

internal class FileProcV2EndReq(
    val id: MeetingFileId,
    val reason: EndReason,
) {

    /**
     * The body is 69 bytes. The id's bytes are copied from offset 0, and the reason code always
     * sits at offset 68 whatever the id's length.
     */
    fun encode(byteOrder: ByteOrder2): ByteArray {
        val buffer = ByteArray(69)
        id.toBytes(byteOrder).copyInto(buffer, 0)
        buffer[68] = reason.code
        return buffer
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is FileProcV2EndReq) {
            return false
        }
        val that = other
        if (id != that.id) {
            return false
        }
        return reason == that.reason
    }

    override fun hashCode(): Int {
        val idPart = id.hashCode() * 31
        return idPart + reason.hashCode()
    }

    override fun toString(): String {
        return "FileProcV2EndReq(id=$id, reason=$reason)"
    }

    /**
     * The result is 71 bytes: the prefix short at offsets 0–1 in the given byte order, then the
     * 69-byte body from offset 2.
     */
    fun encodeWithPrefix(byteOrder: ByteOrder2, prefix: Short): ByteArray {
        val buffer = ByteArray(71)
        ByteReader.shortToBytes(prefix, byteOrder).copyInto(buffer, 0)
        encode(byteOrder).copyInto(buffer, 2)
        return buffer
    }
}
