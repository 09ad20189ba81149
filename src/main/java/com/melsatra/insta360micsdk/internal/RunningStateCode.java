package com.melsatra.insta360micsdk.internal;

import java.util.List;

/**
 * Device result code of a record running-state change; codes no constant names give UNKNOW.
 */
public enum RunningStateCode {
    SUCCESS((int) 0),
    UNKNOW((int) -1);

    public static final List<RunningStateCode> entries = List.of(values());

    public final int code;

    RunningStateCode(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
