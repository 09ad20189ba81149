package com.melsatra.insta360micsdk.internal;

import java.util.List;

/**
 * Direction mode of the TX record mode attribute (device code byte).
 */
public enum DirectionMode {
    OMNIDIRECTIONAL((byte) 0);

    public static final List<DirectionMode> entries = List.of(values());

    public final byte code;

    DirectionMode(byte code) {
        this.code = code;
    }

    public final byte getCode() {
        return code;
    }
}
