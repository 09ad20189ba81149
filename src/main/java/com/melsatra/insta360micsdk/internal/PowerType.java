package com.melsatra.insta360micsdk.internal;

import java.util.List;

/**
 * Power source of a (sub-)device as DeviceInfoParser maps it: code 1 is ADAPTER, others BATTERY.
 */
public enum PowerType {
    BATTERY((byte) 0),
    ADAPTER((byte) 1);

    public static final List<PowerType> entries = List.of(values());

    public final byte code;

    PowerType(byte code) {
        this.code = code;
    }

    public final byte getCode() {
        return code;
    }
}
