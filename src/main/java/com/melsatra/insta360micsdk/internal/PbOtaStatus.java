package com.melsatra.insta360micsdk.internal;

import java.util.List;

/**
 * Status code of a power bank firmware upgrade notify; DeviceAttributes keeps it as the device type flow.
 */
public enum PbOtaStatus {
    UNKNOWN((int) -1),
    IDLE((int) 0),
    UPGRADING((int) 1),
    SUCCESS((int) 2),
    FAILED((int) 3);

    public static final List<PbOtaStatus> entries = List.of(values());

    /** The status with the given code, or null when none has it. */
    public static PbOtaStatus parse(int code) {
        for (PbOtaStatus status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return null;
    }

    public final int code;

    PbOtaStatus(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
