package com.melsatra.insta360micsdk.internal;

import java.util.List;

/**
 * TX 32-bit float recording switch; the device code is the byte on the wire.
 */
public enum Bit32FloatMode {
    OFF((byte) 0),
    ON((byte) 1);

    public static final List<Bit32FloatMode> entries = List.of(values());

    public final byte code;

    Bit32FloatMode(byte code) {
        this.code = code;
    }

    public final byte getCode() {
        return code;
    }
}
