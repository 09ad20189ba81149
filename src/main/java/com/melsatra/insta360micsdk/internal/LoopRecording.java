/*
 * Turns the TX loop recording setting into one wire byte, 0 for OFF and 1 for ON, carried in
 * MoreAttribute as loopRecording.
 */
package com.melsatra.insta360micsdk.internal;

import java.util.List;

/**
 * TX loop recording switch (device code byte).
 */
public enum LoopRecording {
    OFF((byte) 0),
    ON((byte) 1);

    public static final List<LoopRecording> entries = List.of(values());

    public final byte code;

    LoopRecording(byte code) {
        this.code = code;
    }

    public final byte getCode() {
        return code;
    }
}
