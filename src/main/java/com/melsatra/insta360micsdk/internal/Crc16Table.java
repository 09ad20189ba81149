package com.melsatra.insta360micsdk.internal;

/**
 * Lookup table of the byte-wise CRC16 in {@link Crc16TableCalculator}: the reflected form of the
 * polynomial 0x1021 (0x8408), one entry per byte value.
 */
public final class Crc16Table {
    public static final int[] values = new int[256];

    static {
        for (int n = 0; n < 256; n++) {
            int crc = n;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8408 : crc >>> 1;
            }
            values[n] = crc;
        }
    }

    private Crc16Table() {
    }
}
