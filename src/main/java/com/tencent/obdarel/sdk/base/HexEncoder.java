/*
 * Its static initializer builds two 256-entry tables from a 16-entry digit table, taking index i
 * >>> 4 for the high nibble and i & 15 for the low nibble; the tables are local to the
 * initializer.
 */
package com.tencent.obdarel.sdk.base;

public abstract class HexEncoder {

    public static final int MARKER = 0;

    static {
        byte[] digits = {48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 65, 66, 67, 68, 69, 70};
        byte[] highNibbles = new byte[256];
        byte[] lowNibbles = new byte[256];
        for (int i = 0; i < 256; i++) {
            highNibbles[i] = digits[i >>> 4];
            lowNibbles[i] = digits[i & 15];
        }
    }
}
