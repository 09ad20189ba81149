/*
 * Defines a single pickup pattern, OMNIDIRECTIONAL, with device byte 0. The public code field and
 * getCode return the same byte.
 */
package com.melsatra.insta360micsdk.internal;

import java.util.List;

/**
 * TX pickup pattern (device code byte).
 */
public enum SoundDirection {
    OMNIDIRECTIONAL((byte) 0);

    public static final List<SoundDirection> entries = List.of(values());

    public final byte code;

    SoundDirection(byte code) {
        this.code = code;
    }

    public final byte getCode() {
        return code;
    }
}
