/*
 * Immutable descriptor of a file to be written, holding its type, id, size, CRC, big-packet count
 * and total count. encode turns it into bytes field by field, and equality compares every field by
 * value.
 */
package com.melsatra.insta360micsdk.internal;

public final class FileInfo2 {
    public final CommandSettings type;
    public final int id;
    public final int size;
    public final short crc;
    public final short bigPacketCount;
    public final int totalCount;

    public FileInfo2(CommandSettings fileType, int fileId, int fileSize, short fileCrc, short bigPacketCount, int totalCount) {
        type = fileType;
        id = fileId;
        size = fileSize;
        crc = fileCrc;
        this.bigPacketCount = bigPacketCount;
        this.totalCount = totalCount;
    }

    public final byte[] encode(ByteOrder2 byteOrder) {
        // The type code is cast to one byte, so only its low 8 bits survive. Every later field is
        // appended in the caller's byte order.
        byte[] bytes = kotlin.collections.ArraysKt.plus(new byte[] { (byte)type.code }, ByteReader.intToBytes(id, byteOrder));
        bytes = kotlin.collections.ArraysKt.plus(bytes, ByteReader.intToBytes(size, byteOrder));
        // crc and bigPacketCount go out as shorts, which gives the order type, id, size, crc,
        // bigPacketCount, totalCount.
        bytes = kotlin.collections.ArraysKt.plus(bytes, ByteReader.shortToBytes(crc, byteOrder));
        bytes = kotlin.collections.ArraysKt.plus(bytes, ByteReader.shortToBytes(bigPacketCount, byteOrder));
        return kotlin.collections.ArraysKt.plus(bytes, ByteReader.intToBytes(totalCount, byteOrder));
    }

    public int hashCode() {
        int result = type.hashCode();
        result = 31 * result + id;
        result = 31 * result + size;
        // The short fields enter sign-extended, so a crc of 0xFFFF adds -1. equals compares the
        // same raw values, which keeps hash and equality consistent.
        result = 31 * result + crc;
        result = 31 * result + bigPacketCount;
        return 31 * result + totalCount;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FileInfo2)) return false;
        FileInfo2 o = (FileInfo2)other;
        if (type != o.type) return false;
        if (id != o.id) return false;
        if (size != o.size) return false;
        if (crc != o.crc) return false;
        if (bigPacketCount != o.bigPacketCount) return false;
        return totalCount == o.totalCount;
    }

    public String toString() {
        // All numbers print unsigned. The shorts are masked with 0xFFFF, so a crc stored as -1
        // shows as 65535, and the ints go through toUnsignedString.
        return "FileInfo(type=" + type + ", id=" + Integer.toUnsignedString(id) + ", size=" + Integer.toUnsignedString(size) + ", crc=" + String.valueOf(crc & 0xFFFF) + ", bigPacketCount=" + String.valueOf(bigPacketCount & 0xFFFF) + ", totalCount=" + Integer.toUnsignedString(totalCount) + ")";
    }
}
