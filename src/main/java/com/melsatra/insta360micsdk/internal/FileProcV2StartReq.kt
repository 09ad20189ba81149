/*
 * Builds the request that opens a file transfer: the file id, a proposed block size, a flags byte
 * and the sequence number to start from. It is encoded into a fixed 77-byte layout.
 */
package com.melsatra.insta360micsdk.internal

internal class FileProcV2StartReq(
    val id: MeetingFileId,
    val proposedBlockSize: Short,
    val flags: Byte,
    val startSeq: Int,
) {

    /**
     * The layout is id bytes from 0, block size at 68–69, flags at 70, startSeq at 71–74, and a
     * zero short at 75–76.
     */
    fun encode(byteOrder: ByteOrder2): ByteArray {
        val buffer = ByteArray(77)
        id.toBytes(byteOrder).copyInto(buffer, 0)
        ByteReader.shortToBytes(proposedBlockSize, byteOrder).copyInto(buffer, 68)
        buffer[70] = this.flags
        ByteReader.intToBytes(startSeq, byteOrder).copyInto(buffer, 71)
        // These last two bytes are always zero. toString labels them prefixCrc16, and hashCode
        // folds in the same constant, so no field controls them.
        ByteReader.shortToBytes(0.toShort(), byteOrder).copyInto(buffer, 75)
        return buffer
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is FileProcV2StartReq) {
            return false
        }
        val that = other
        if (id != that.id) {
            return false
        }
        if (proposedBlockSize != that.proposedBlockSize) {
            return false
        }
        if (flags != that.flags) {
            return false
        }
        return startSeq == that.startSeq
    }

    /**
     * Multiply-by-31 chain over the four fields in declaration order, ending with the constant
     * zero short.
     */
    override fun hashCode(): Int {
        val idPart = this.id.hashCode() * 31
        val blockPart = (proposedBlockSize.hashCode() + idPart) * 31
        val flagsPart = (flags.hashCode() + blockPart) * 31
        val seqPart = (startSeq.hashCode() + flagsPart) * 31
        return 0.toShort().hashCode() + seqPart
    }

    /**
     * Numeric fields are printed unsigned. For example, a proposedBlockSize of -1 shows as 65535.
     */
    override fun toString(): String {
        return "FileProcV2StartReq(id=$id, proposedBlockSize=${proposedBlockSize.toUShort()}, flags=${flags.toUByte()}, startSeq=${startSeq.toUInt()}, prefixCrc16=${0.toShort().toUShort()})"
    }
}
