/*
 * Maps the TX auto power-off switch to one wire byte, 0 for OFF and 1 for ON. MoreAttribute
 * carries it as its autoPowerOff field.
 */
package com.melsatra.insta360micsdk.internal;

import java.util.List;

/**
 * TX auto power-off switch (device code byte).
 */
public enum AutoPowerOff {
    OFF((byte) 0),
    ON((byte) 1);

    public static final List<AutoPowerOff> entries = List.of(values());

    public final byte code;

    AutoPowerOff(byte code) {
        this.code = code;
    }

    public final byte getCode() {
        return code;
    }
}
