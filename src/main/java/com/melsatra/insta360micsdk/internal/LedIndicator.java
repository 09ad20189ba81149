/*
 * Gives the TX LED indicator setting its one-byte wire code, 0 when off and 1 when on, held in
 * MoreAttribute as ledIndicator.
 */
package com.melsatra.insta360micsdk.internal;

import java.util.List;

/**
 * TX LED indicator switch (device code byte).
 */
public enum LedIndicator {
    OFF((byte) 0),
    ON((byte) 1);

    public static final List<LedIndicator> entries = List.of(values());

    public final byte code;

    LedIndicator(byte code) {
        this.code = code;
    }

    public final byte getCode() {
        return code;
    }
}
