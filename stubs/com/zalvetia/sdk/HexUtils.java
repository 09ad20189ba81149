// Stand-in for the carrier one-key login SDK (com.zalvetia.sdk.HexUtils, not in the tree):
// lower-case hex of bytes.
package com.zalvetia.sdk;

public final class HexUtils {
    private HexUtils() {}

    public static String encode(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
