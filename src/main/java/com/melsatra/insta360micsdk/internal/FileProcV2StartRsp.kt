/*
 * Holds the device's answer to a start request: the block size it actually chose, the file's total
 * size and block count, a CRC, and its retransmission mode and window. Only value equality,
 * hashing and printing are defined here, with no decoding.
 */
package com.melsatra.insta360micsdk.internal

internal class FileProcV2StartRsp(
    val id: MeetingFileId,
    val actualBlockSize: Short,
    val totalSize: Long,
    val totalBlocks: Int,
    val crc16: Short,
    val devRetransMode: SourceType,
    val devRetransWindow: Byte,
) {

    /**
     * Compares all seven fields in declaration order and returns false at the first difference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is FileProcV2StartRsp) {
            return false
        }
        val that = other
        if (id != that.id) {
            return false
        }
        if (actualBlockSize != that.actualBlockSize) {
            return false
        }
        if (totalSize != that.totalSize) {
            return false
        }
        if (totalBlocks != that.totalBlocks) {
            return false
        }
        if (crc16 != that.crc16) {
            return false
        }
        if (devRetransMode != that.devRetransMode) {
            return false
        }
        return devRetransWindow == that.devRetransWindow
    }

    /**
     * Multiply-by-31 chain in declaration order. The next line nests the block size and total size
     * into one expression.
     */
    override fun hashCode(): Int {
        val idPart = this.id.hashCode() * 31
        val sizePart = (totalSize.hashCode() + (actualBlockSize.hashCode() + idPart) * 31) * 31
        val blocksPart = (totalBlocks.hashCode() + sizePart) * 31
        val crcPart = (crc16.hashCode() + blocksPart) * 31
        val modePart = (devRetransMode.hashCode() + crcPart) * 31
        return devRetransWindow.hashCode() + modePart
    }

    /**
     * Numeric fields are printed unsigned. For example, totalBlocks = -1 shows as 4294967295.
     */
    override fun toString(): String {
        return "FileProcV2StartRsp(id=$id, actualBlockSize=${actualBlockSize.toUShort()}, totalSize=${totalSize.toULong()}, totalBlocks=${totalBlocks.toUInt()}, crc16=${crc16.toUShort()}, devRetransMode=$devRetransMode, devRetransWindow=${devRetransWindow.toUByte()})"
    }
}
