package com.melsatra.insta360micsdk.internal;

import java.util.List;

/**
 * Split interval of TX recordings (device code byte).
 */
public enum RecordInterval {
    SEC_10((byte) 0);

    public static final List<RecordInterval> entries = List.of(values());

    public final byte code;

    RecordInterval(byte code) {
        this.code = code;
    }

    public final byte getCode() {
        return code;
    }
}
