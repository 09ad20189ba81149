/*
 * Immutable key that names a file by type and id. encode writes it as a one-byte type code
 * followed by the id in the caller's byte order.
 */
package com.melsatra.insta360micsdk.internal;

public final class FileKeyInfo {
    public final CommandSettings type;
    public final int id;

    public FileKeyInfo(CommandSettings fileType, int fileId) {
        type = fileType;
        id = fileId;
    }

    public final byte[] encode(ByteOrder2 byteOrder) {
        // The cast keeps only the low 8 bits of the type code.
        byte[] bytes = kotlin.collections.ArraysKt.plus(new byte[] { (byte)type.code }, ByteReader.intToBytes(id, byteOrder));
        return bytes;
    }

    public int hashCode() {
        int result = type.hashCode();
        return 31 * result + id;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FileKeyInfo)) return false;
        FileKeyInfo o = (FileKeyInfo)other;
        if (type != o.type) return false;
        return id == o.id;
    }

    public String toString() {
        // id prints unsigned, so -1 appears as 4294967295.
        return "FileKeyInfo(type=" + type + ", id=" + Integer.toUnsignedString(id) + ")";
    }
}
