package com.melsatra.insta360micsdk.internal;

import java.util.List;

/**
 * Retransmission mode the device reports in a transfer start response (offset 84).
 */
public enum SourceType {
    SourceReread((byte) 0),
    SourceCache((byte) 1);

    public static final List<SourceType> entries = List.of(values());

    public static final List<SourceType> all = entries;

    public final byte code;

    SourceType(byte code) {
        this.code = code;
    }

    public final byte getCode() {
        return code;
    }
}
