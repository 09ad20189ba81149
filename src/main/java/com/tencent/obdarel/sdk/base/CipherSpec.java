package com.tencent.obdarel.sdk.base;

/**
 * The cipher of the report bodies (a javax.crypto transformation; the key is the SHA-256 of the
 * session secret, the IV leads the ciphertext).
 */
public final class CipherSpec {
    public final String transformation;

    public CipherSpec(String transformation) {
        this.transformation = transformation;
    }
}
