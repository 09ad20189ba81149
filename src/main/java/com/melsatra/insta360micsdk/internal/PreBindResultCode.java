package com.melsatra.insta360micsdk.internal;

import java.util.List;

/** Result byte of the device's pre-bind answer (0 = success). */
public enum PreBindResultCode {
    SUCCESS(0),
    UNKNOWN(-1);

    public static final List<PreBindResultCode> entries = List.of(values());

    public static final Companion Companion = new Companion();

    public final int value;

    PreBindResultCode(int value) {
        this.value = value;
    }

    public final int getCode() {
        return value;
    }

    /** Holder the parser touches before reading the entries. */
    public static final class Companion {
    }
}
