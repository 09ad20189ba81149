/*
 * Static helpers that turn ints and shorts into byte arrays, and read them back from an offset, in
 * ByteOrder2 order. RecordConfigCodec and RecordModeOptions copy the written arrays into their
 * frames, and UnbindInfoParser reads fields with these helpers.
 */
package com.melsatra.insta360micsdk.internal;

public abstract class ByteReader {
    public static final byte[] byteToBytes(byte b, ByteOrder2 byteOrder) {
        return new byte[]{b};
    }

    public static final byte[] intToBytes(int i, ByteOrder2 byteOrder) {
        // Any order other than LITTLE is written big-endian. For example, 0x01020304 gives {04,
        // 03, 02, 01} when LITTLE and {01, 02, 03, 04} otherwise.
        return byteOrder == ByteOrder2.LITTLE ? new byte[]{(byte) (i & 255), (byte) ((i >>> 8) & 255), (byte) ((i >>> 16) & 255), (byte) ((i >>> 24) & 255)} : new byte[]{(byte) ((i >>> 24) & 255), (byte) ((i >>> 16) & 255), (byte) ((i >>> 8) & 255), (byte) (i & 255)};
    }

    public static final byte readByte(byte[] bytes, int i) {
        ByteOrder2 byteOrder = ByteOrder2.LITTLE;
        return bytes[i];
    }

    public static final int readInt(byte[] bytes, int i, ByteOrder2 byteOrder) {
        // Needs i + 3 inside the array. Each byte is masked with 255 before shifting so that a
        // negative byte does not sign-extend into the higher bits.
        return byteOrder == ByteOrder2.LITTLE ? readIntLittle(bytes, i) : ((bytes[i] & 255) << 24) | ((bytes[i + 1] & 255) << 16) | ((bytes[i + 2] & 255) << 8) | (bytes[i + 3] & 255);
    }

    public static final int readIntLittle(byte[] bytes, int i) {
        return (bytes[i] & 255) | ((bytes[i + 1] & 255) << 8) | ((bytes[i + 2] & 255) << 16) | ((bytes[i + 3] & 255) << 24);
    }

    public static final short readShort(byte[] bytes, int i, ByteOrder2 byteOrder) {
        // For example, {0x34, 0x12} gives 0x1234 when LITTLE and 0x3412 otherwise.
        return byteOrder == ByteOrder2.LITTLE ? (short) (((bytes[i + 1] & 255) << 8) | (bytes[i] & 255)) : (short) ((bytes[i + 1] & 255) | ((bytes[i] & 255) << 8));
    }

    public static final byte readUnsignedByte(byte[] bytes, int i, ByteOrder2 byteOrder) {
        // Casting back to byte gives the same signed value, so callers mask with & 255 to get 0 to
        // 255, as UnbindInfoParser does.
        return (byte) (bytes[i] & 255);
    }

    public static final byte[] shortToBytes(short s, ByteOrder2 byteOrder) {
        // (s & 65535) >>> 8 takes the high byte without sign extension. For example, 0x1234 gives
        // {34, 12} when LITTLE.
        return byteOrder == ByteOrder2.LITTLE ? new byte[]{(byte) (s & 255), (byte) ((s & 65535) >>> 8)} : new byte[]{(byte) ((s & 65535) >>> 8), (byte) (s & 255)};
    }

    public static final byte[] singleByteToBytes(byte b, ByteOrder2 byteOrder) {
        return new byte[]{b};
    }
}
