/*
 * Holds the only record file type this enum defines, ORIGINAL, with device byte 0.
 */
package com.melsatra.insta360micsdk.internal;

import java.util.List;

/**
 * TX record file type (device code byte).
 */
public enum RecordFileType {
    ORIGINAL((byte) 0);

    /**
     * Unmodifiable list with one element.
     */
    public static final List<RecordFileType> entries = List.of(values());

    public final byte code;

    RecordFileType(byte code) {
        this.code = code;
    }

    public final byte getCode() {
        return code;
    }
}
