package com.melsatra.insta360micsdk.internal;

import java.util.List;

/**
 * Tone mode of the sound effect (device code byte).
 */
public enum ToneMode {
    NORMAL((byte) 0);

    public static final List<ToneMode> entries = List.of(values());

    public final byte code;

    ToneMode(byte code) {
        this.code = code;
    }

    public final byte getCode() {
        return code;
    }
}
