package com.obdarel.sdk.pri_mini;

/**
 * The marker RequestPacket.equals reads.
 */
public final class EqualsSupport {
    public static final int marker = 0;

    private EqualsSupport() {
    }
}
