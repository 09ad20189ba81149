/*
 * Stores the shared two-byte frame header; getFrameHeader returns a fresh copy of it on every
 * call.
 */
package com.melsatra.insta360micsdk.internal;

import java.util.Arrays;

public abstract class FrameHeaderHolder {

    public static final byte frameHeader[] = {-2, -17};

    public static byte[] getFrameHeader() {
        return Arrays.copyOf(frameHeader, 2);
    }
}
