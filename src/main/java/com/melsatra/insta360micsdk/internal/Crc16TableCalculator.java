/*
 * Table-driven CRC-16 over a frame body that skips the first two header bytes. The running value
 * starts at 0xFFFF and accumulates across calls.
 */
package com.melsatra.insta360micsdk.internal;

/**
 * CRC16 查表法校验：前 2 字节帧头不参与校验。
 */
public final class Crc16TableCalculator {
    public int crc = 65535;

    /** 对 array[2, len + 2) 计算表法 CRC。 */
    public final void update(byte[] array, int len) {
        // Reads array[2] through array[len + 1], so the array must hold at least len + 2 bytes.
        int end = len + 2;
        for (int i = 2; i < end; i++) {
            int value = array[i] & 0xff;
            int current = this.crc;
            // The input byte XOR the low byte of crc selects a table entry, which is XORed with
            // crc shifted right by 8.
            this.crc = Crc16Table.values[(value ^ current) & 0xff] ^ current >>> 8;
        }
    }
}
