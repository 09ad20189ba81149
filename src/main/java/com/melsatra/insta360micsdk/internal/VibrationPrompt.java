/*
 * Maps the vibration prompt switch to its device byte: OFF is 0 and ON is 1.
 */
package com.melsatra.insta360micsdk.internal;

import java.util.List;

/**
 * TX vibration prompt switch (device code byte).
 */
public enum VibrationPrompt {
    OFF((byte) 0),
    ON((byte) 1);

    /**
     * Unmodifiable list, in declaration order.
     */
    public static final List<VibrationPrompt> entries = List.of(values());

    public final byte code;

    VibrationPrompt(byte code) {
        this.code = code;
    }

    public final byte getCode() {
        return code;
    }
}
