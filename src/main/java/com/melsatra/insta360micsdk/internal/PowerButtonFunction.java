package com.melsatra.insta360micsdk.internal;

import java.util.List;

/**
 * Function of the TX power button (device code byte).
 */
public enum PowerButtonFunction {
    MODE1((byte) 0);

    public static final List<PowerButtonFunction> entries = List.of(values());

    public final byte code;

    PowerButtonFunction(byte code) {
        this.code = code;
    }

    public final byte getCode() {
        return code;
    }
}
