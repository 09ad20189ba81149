/*
 * Builds a MeetingFileId from a payload of at least 68 bytes, using FixedByteCodec.readFixedString
 * and an int read at offset 64; shorter input throws IllegalArgumentException.
 */
package com.melsatra.insta360micsdk.internal;

public abstract class MeetingFileIdParserKt {
    public static MeetingFileId parseMeetingFileId(byte[] bytes, ByteOrder2 byteOrder) {
        if (bytes.length >= 68) {
            return MeetingFileId.of(FixedByteCodec.readFixedString(bytes), ByteReader.readInt(bytes, 64, byteOrder));
        }
        String str = "MeetingFileId payload too short: remain=" + bytes.length;
        throw new IllegalArgumentException(str.toString());
    }
}
