package com.obdarel.sdk.pri_mini;

/**
 * The hex digits the SDK's dumps use.
 */
public final class Cipher {
    public static final char[] hexChars = "0123456789ABCDEF".toCharArray();

    private Cipher() {
    }
}
