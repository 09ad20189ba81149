package com.melsatra.insta360micsdk.internal;

import java.util.List;

/**
 * Delay before the TX powers itself off (device code byte).
 */
public enum AutoPowerOffDelay {
    HOUR_5((byte) 0);

    public static final List<AutoPowerOffDelay> entries = List.of(values());

    public final byte code;

    AutoPowerOffDelay(byte code) {
        this.code = code;
    }

    public final byte getCode() {
        return code;
    }
}
