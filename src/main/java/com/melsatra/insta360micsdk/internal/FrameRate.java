/*
 * Maps each time code frame rate to one wire byte, from 0 for 23.98 fps up to 4 for 30 fps. Unlike
 * the switch enums, the byte sits in value and is read by getValue.
 */
package com.melsatra.insta360micsdk.internal;

import java.util.List;

/**
 * Time code frame rate code byte.
 */
public enum FrameRate {
    FRAME_RATE_23_98((byte) 0),
    FRAME_RATE_24((byte) 1),
    FRAME_RATE_25((byte) 2),
    FRAME_RATE_29_97((byte) 3),
    FRAME_RATE_30((byte) 4);

    public static final List<FrameRate> entries = List.of(values());

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    public final byte value;

    FrameRate(byte value) {
        this.value = value;
    }

    public final byte getValue() {
        return value;
    }
}
