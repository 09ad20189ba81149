/*
 * Holds a single constant: the RTS frame duration, 20 milliseconds.
 */
package com.melsatra.insta360micsdk.rts;

public final class RtsStateKt {
    public static final int RTS_FRAME_DURATION_MS = 20;
}
