/*
 * Pairs the two low-cut settings with the single byte each one carries to the device.
 */
package com.melsatra.insta360micsdk.internal;

import java.util.List;

/**
 * TX low-cut filter switch (device code byte).
 */
public enum LowCut {
    OFF((byte) 0),
    ON((byte) 1);

    /**
     * Unmodifiable list, in declaration order.
     */
    public static final List<LowCut> entries = List.of(values());

    public final byte code;

    LowCut(byte code) {
        this.code = code;
    }

    public final byte getCode() {
        return code;
    }
}
