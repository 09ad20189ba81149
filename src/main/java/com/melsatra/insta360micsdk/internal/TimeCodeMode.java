/*
 * Maps the three time code modes NA, MAIN and FOLLOW to device bytes 0, 1 and 2, exposed as value
 * rather than code.
 */
package com.melsatra.insta360micsdk.internal;

import java.util.List;

/**
 * RX time code mode code byte.
 */
public enum TimeCodeMode {
    NA((byte) 0),
    MAIN((byte) 1),
    FOLLOW((byte) 2);

    public static final List<TimeCodeMode> entries = List.of(values());

    public static final Companion Companion = new Companion();

    /**
     * The private constructor leaves the Companion field as its only instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }

    public final byte value;

    TimeCodeMode(byte value) {
        this.value = value;
    }

    public final byte getValue() {
        return value;
    }
}
