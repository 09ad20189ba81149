package com.melsatra.insta360micsdk.internal;

import java.util.List;

/**
 * Audio format byte of a meeting file info (offset 68).
 */
public enum MeetingFileFormat {
    Wav((byte) 0),
    Opus((byte) 1);

    public static final List<MeetingFileFormat> entries = List.of(values());

    public final byte code;

    MeetingFileFormat(byte code) {
        this.code = code;
    }

    public final byte getCode() {
        return code;
    }
}
