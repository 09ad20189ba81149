package com.melsatra.insta360micsdk.internal;

import java.util.List;

/**
 * Battery fitted to a (sub-)device as DeviceInfoParser maps it: code 0 is THICK, others NONE.
 */
public enum BatteryType {
    THICK((byte) 0),
    NONE((byte) 100);

    public static final List<BatteryType> entries = List.of(values());

    public final byte code;

    BatteryType(byte code) {
        this.code = code;
    }

    public final byte getCode() {
        return code;
    }
}
