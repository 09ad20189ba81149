package com.melsatra.insta360micsdk.internal;

/**
 * Holds one shared duration of three seconds.
 */
public abstract class Timeouts {
    public static final long timeout;

    static {
        // The value is encoded as a long duration, not plain milliseconds.
        timeout = kotlin.time.DurationKt.toDuration(3, kotlin.time.DurationUnit.SECONDS);
    }
}
