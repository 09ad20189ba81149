/*
 * Reads one MeetingFileItem from 8 bytes at offset: an int, then shorts at offset+4 and offset+6,
 * in the given byte order.
 */
package com.melsatra.insta360micsdk.internal;

public abstract class MeetingFileItemParserKt {
    public static MeetingFileItem parseMeetingFileItem(byte[] bytes, int offset, ByteOrder2 byteOrder) {
        // With fewer than 8 bytes left it throws IllegalArgumentException naming the remaining
        // count.
        if (bytes.length - offset >= 8) {
            return new MeetingFileItem(ByteReader.readInt(bytes, offset, byteOrder), ByteReader.readShort(bytes, offset + 4, byteOrder), ByteReader.readShort(bytes, offset + 6, byteOrder));
        }
        String str = "MeetingFileItem too short: remain=" + (bytes.length - offset);
        throw new IllegalArgumentException(str.toString());
    }
}
