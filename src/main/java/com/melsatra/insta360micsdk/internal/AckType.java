package com.melsatra.insta360micsdk.internal;

import java.util.List;

/**
 * Type byte of a file-data ACK (offset 4): the upload loop (FileChunkSender) reads NORMAL (seq
 * received), RETRANSMIT (resend after seq), PAUSE (wait for the device) and RESUME (go on after seq).
 */
public enum AckType {
    NORMAL((int) 0),
    RETRANSMIT((int) 1),
    PAUSE((int) 2),
    RESUME((int) 3);

    public static final List<AckType> entries = List.of(values());

    public final int value;

    AckType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
