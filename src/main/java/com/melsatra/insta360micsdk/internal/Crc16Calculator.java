/*
 * Bitwise CRC-16 with polynomial 0x1021 and initial value 0xFFFF. The static update folds a whole
 * array into the calculator's crc field, so repeated calls extend the same checksum.
 */
package com.melsatra.insta360micsdk.internal;

/** CRC16（多项式 0x1021，初值 0xFFFF），逐位计算。 */
public final class Crc16Calculator {
    public int crc = 65535;

    public static void update(Crc16Calculator calculator, byte[] array) {
        int len = array.length;
        for (int i = 0; i < len; i++) {
            // The byte is XORed into the high 8 bits. Each of the eight steps then shifts left and
            // applies the polynomial when bit 15 was set.
            calculator.crc = (array[i] & 0xff) << 8 ^ calculator.crc;
            for (int j = 0; j < 8; j++) {
                int current = calculator.crc;
                int shifted = current << 1;
                if ((0x8000 & current) != 0) {
                    shifted ^= 0x1021;
                }
                // Masking keeps crc within 16 bits after each shift.
                calculator.crc = shifted & 0xffff;
            }
        }
    }
}
