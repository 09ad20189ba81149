package com.melsatra.insta360micsdk.internal;

/**
 * Holds one shared duration of three seconds.
 */
public abstract class Timeouts {
    public static final long timeout;

    static {
        // Three seconds, in milliseconds.
        timeout = 3_000L;
    }
}
