/*
 * Immutable holder that pairs an integer tag with a byte array and the offset and length of a
 * region in it, storing all four as given without any bounds check.
 */
package com.tencent.obdarel.sdk.base;

public final class ByteSlice {

    public static final byte[] EMPTY = new byte[0];
    public final int tag;
    public final byte[] data;
    public final int offset;
    public final int length;

    public ByteSlice(int tag, byte[] data, int offset, int length) {
        this.tag = tag;
        this.data = data;
        this.offset = offset;
        this.length = length;
    }
}
