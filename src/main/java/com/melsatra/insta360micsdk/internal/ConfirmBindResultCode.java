package com.melsatra.insta360micsdk.internal;

import java.util.List;

/** Result byte of the device's formal (confirm) bind answer (0 = success). */
public enum ConfirmBindResultCode {
    SUCCESS(0),
    UNKNOWN(-1);

    public static final List<ConfirmBindResultCode> all = List.of(values());

    public final int code;

    ConfirmBindResultCode(int code) {
        this.code = code;
    }
}
