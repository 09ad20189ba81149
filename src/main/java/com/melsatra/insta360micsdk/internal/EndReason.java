package com.melsatra.insta360micsdk.internal;

import java.util.List;

/**
 * Reason byte of a meeting-file transfer end request (offset 68).
 */
public enum EndReason {
    Ok((byte) 0),
    Timeout((byte) 1),
    RetransExhausted((byte) 2);

    public static final List<EndReason> entries = List.of(values());

    public final byte code;

    EndReason(byte code) {
        this.code = code;
    }

    public final byte getCode() {
        return code;
    }
}
