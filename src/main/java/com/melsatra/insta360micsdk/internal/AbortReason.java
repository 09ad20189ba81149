package com.melsatra.insta360micsdk.internal;

import java.util.List;

/**
 * Reason byte of a meeting-file transfer abort (offset 68 of the abort body).
 */
public enum AbortReason {
    Unknown((byte) 0),
    UserCancel((byte) 1),
    Timeout((byte) 2);

    public static final List<AbortReason> entries = List.of(values());

    public static final List<AbortReason> all = entries;

    public final byte code;

    AbortReason(byte code) {
        this.code = code;
    }

    public final byte getCode() {
        return code;
    }
}
