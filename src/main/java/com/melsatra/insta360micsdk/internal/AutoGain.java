/*
 * Each value carries the byte sent for the TX automatic-gain setting: OFF writes 0 and ON writes
 * 1.
 */
package com.melsatra.insta360micsdk.internal;

import java.util.List;

/**
 * TX automatic gain switch (device code byte).
 */
public enum AutoGain {
    OFF((byte) 0),
    ON((byte) 1);

    public static final List<AutoGain> entries = List.of(values());

    public final byte code;

    AutoGain(byte code) {
        this.code = code;
    }

    public final byte getCode() {
        return code;
    }
}
