package com.melsatra.insta360micsdk.internal;

import java.util.List;

/**
 * Audio source recorded by the TX (device code byte).
 */
public enum AudioSource {
    MIC((byte) 0);

    public static final List<AudioSource> entries = List.of(values());

    public final byte code;

    AudioSource(byte code) {
        this.code = code;
    }

    public final byte getCode() {
        return code;
    }
}
