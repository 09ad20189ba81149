package com.tencent.obdarel.sdk.base;

/**
 * The cipher spec in force for the report bodies.
 */
public final class RandomStrings {
    public static final CipherSpec cipherSpec = new CipherSpec("AES/CBC/PKCS5Padding");

    private RandomStrings() {
    }
}
