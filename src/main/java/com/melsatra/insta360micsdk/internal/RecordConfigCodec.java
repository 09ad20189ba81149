/*
 * Packs a DateTime into 9 bytes in the given order: a 2-byte year, then one byte each for month,
 * day, hour, minute and second, then a 2-byte millisecond.
 */
package com.melsatra.insta360micsdk.internal;

public abstract class RecordConfigCodec {
    public static final byte[] encode(DateTime dateTime, ByteOrder2 byteOrder) {
        byte[] bytes = new byte[9];
        // Year and millisecond are cast to short, and the other fields keep only their low 8 bits.
        // For example, a millisecond of 500 (0x01F4) little-endian lands as F4 01 at offsets 7 and
        // 8.
        kotlin.collections.ArraysKt.copyInto(ByteReader.shortToBytes((short) dateTime.year, byteOrder), bytes, 0, 0, 2);
        kotlin.collections.ArraysKt.copyInto(ByteReader.singleByteToBytes((byte) dateTime.month, byteOrder), bytes, 2, 0, 1);
        kotlin.collections.ArraysKt.copyInto(ByteReader.singleByteToBytes((byte) dateTime.day, byteOrder), bytes, 3, 0, 1);
        kotlin.collections.ArraysKt.copyInto(ByteReader.singleByteToBytes((byte) dateTime.hour, byteOrder), bytes, 4, 0, 1);
        kotlin.collections.ArraysKt.copyInto(ByteReader.singleByteToBytes((byte) dateTime.minute, byteOrder), bytes, 5, 0, 1);
        kotlin.collections.ArraysKt.copyInto(ByteReader.singleByteToBytes((byte) dateTime.second, byteOrder), bytes, 6, 0, 1);
        kotlin.collections.ArraysKt.copyInto(ByteReader.shortToBytes((short) dateTime.milliSecond, byteOrder), bytes, 7, 0, 2);
        return bytes;
    }
}
