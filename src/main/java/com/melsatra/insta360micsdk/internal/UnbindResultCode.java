package com.melsatra.insta360micsdk.internal;

import java.util.List;

/** Result byte of the device's unbind answer (0 = success). */
public enum UnbindResultCode {
    SUCCESS(0),
    UNKNOWN(-1);

    public static final List<UnbindResultCode> entries = List.of(values());

    public final int code;

    UnbindResultCode(int code) {
        this.code = code;
    }
}
