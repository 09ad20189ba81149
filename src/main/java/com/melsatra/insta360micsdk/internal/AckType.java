package com.melsatra.insta360micsdk.internal;

import java.util.List;

/**
 * Type byte of a file-data ACK (offset 4).
 */
public enum AckType {
    NORMAL((int) 0),
    RETRANSMIT((int) 1);

    public static final List<AckType> entries = List.of(values());

    public final int value;

    AckType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
