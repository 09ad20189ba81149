/*
 * Maps mono and stereo to device bytes 0 and 1. Each constant stores its byte twice, as code and
 * as value.
 */
package com.melsatra.insta360micsdk.internal;

import java.util.List;

/**
 * RX channel mode (mono/stereo) code byte.
 */
public enum VolumeMode {
    MONO((byte) 0),
    STEREO((byte) 1);

    public static final List<VolumeMode> entries = List.of(values());

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    public final byte code;

    /**
     * Always equal to code, since the constructor assigns both from one argument.
     */
    public final byte value;

    VolumeMode(byte code) {
        this.code = code;
        this.value = code;
    }

    public final byte getCode() {
        return code;
    }
}
