/*
 * Converts strings to and from fixed 64-byte fields and reads 8-byte longs in either ByteOrder2.
 * zeroLong yields eight zero bytes whichever order is given.
 */
package com.melsatra.insta360micsdk.internal;

public abstract class FixedByteCodec {

    public static final byte[] toFixedBytes(String input) {
        byte[] text = kotlin.text.StringsKt.encodeToByteArray(input);
        short max = 64;
        int take;
        // Text of 64 bytes or more is cut to 64, which can split a multibyte UTF-8 character.
        // Shorter text is zero-padded, so "abc" becomes 3 bytes followed by 61 zeros.
        if (((int) max) <= text.length) {
            take = 64;
        } else {
            take = text.length;
        }
        byte[] output = new byte[64];
        kotlin.collections.ArraysKt.copyInto(text, output, 0, 0, take);
        return output;
    }

    public static final String readFixedString(byte[] data) {
        // Trailing zero bytes are padding
        int end = 64;
        // Needs at least 64 bytes of input. Zeros inside the text stay in the string, and invalid
        // UTF-8 is replaced rather than thrown.
        while (end > 0 && data[end - 1] == 0) {
            end--;
        }
        return kotlin.text.StringsKt.decodeToString(data, 0, end, false);
    }

    public static final byte[] zeroLong(ByteOrder2 order) {
        byte[] buffer = new byte[8];
        if (order == ByteOrder2.LITTLE) {
            for (int i = 0; i < 8; i++) {
                buffer[i] = (byte) (int) 0L;
            }
        } else {
            for (int i = 0; i < 8; i++) {
                buffer[8 - 1 - i] = (byte) (int) 0L;
            }
        }
        return buffer;
    }

    public static final long readLong(byte[] data, int offset, ByteOrder2 order) {
        long result = 0L;
        if (order == ByteOrder2.LITTLE) {
            for (int i = 0; i < 8; i++) {
                // Masking with 255 stops sign extension. Bytes 01 followed by seven 00 read as 1
                // in LITTLE order and as 1 << 56 in BIG order; offset + 8 must not exceed the
                // array length.
                long byteValue = ((long) data[offset + i]) & 255L;
                int shift = i * 8;
                result |= byteValue << shift;
            }
        } else {
            for (int i = 0; i < 8; i++) {
                long byteValue = ((long) data[offset + i]) & 255L;
                int shift = (8 - 1 - i) * 8;
                result |= byteValue << shift;
            }
        }
        return result;
    }
}
