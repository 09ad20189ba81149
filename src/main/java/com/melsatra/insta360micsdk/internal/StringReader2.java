package com.melsatra.insta360micsdk.internal;

public abstract class StringReader2 {
    // Reads up to length bytes from offset, stopping at the first zero byte.
    public static final String readString(byte[] bytes, int offset, int length) {
        int end;
        // The read is clipped to the array end, and a negative span is treated as empty.
        int limit = Math.min(length + offset, bytes.length);
        if (limit < offset) {
            limit = offset;
        }
        int index = offset;
        while (true) {
            if (index >= limit) {
                end = limit;
                break;
            }
            if (bytes[index] == 0) {
                end = index;
                break;
            }
            index++;
        }
        // Returns an empty string when the first byte is zero or the span is empty.
        return end <= offset ? "" : kotlin.text.StringsKt.decodeToString(bytes, offset, end, false);
    }

    // Encodes the string into an array of exactly size bytes, truncated or zero-padded.
    public static final byte[] writeFixedBytes(String str, int size) {
        byte[] encoded = kotlin.text.StringsKt.encodeToByteArray(str);
        byte[] result = new byte[size];
        int length = encoded.length;
        // Longer encodings are cut at size bytes, and shorter ones leave zero padding.
        if (length >= size) {
            length = size;
        }
        for (int index = 0; index < length; index++) {
            result[index] = encoded[index];
        }
        return result;
    }
}
