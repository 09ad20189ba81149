package com.melsatra.insta360micsdk.internal;

import java.util.List;

/**
 * List a meeting-file list/delete request addresses (first request byte).
 */
public enum MeetingListType {
    Meeting((byte) 0);

    public static final List<MeetingListType> entries = List.of(values());

    public final byte code;

    MeetingListType(byte code) {
        this.code = code;
    }

    public final byte getCode() {
        return code;
    }
}
