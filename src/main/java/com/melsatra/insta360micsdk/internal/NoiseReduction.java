/*
 * Pairs each noise reduction level with its device byte: OFF is 0 and STRONG is 1.
 */
package com.melsatra.insta360micsdk.internal;

import java.util.List;

/**
 * Noise reduction level (device code byte).
 */
public enum NoiseReduction {
    OFF((byte) 0),
    STRONG((byte) 1);

    /**
     * Unmodifiable list, in declaration order.
     */
    public static final List<NoiseReduction> entries = List.of(values());

    public final byte code;

    NoiseReduction(byte code) {
        this.code = code;
    }

    public final byte getCode() {
        return code;
    }
}
