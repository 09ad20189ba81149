/*
 * Maps the TX internal stereo recording setting to its wire byte, 0 for OFF and 1 for ON.
 * MoreAttribute.copy takes it as internalRecordStereo, its second argument.
 */
package com.melsatra.insta360micsdk.internal;

import java.util.List;

/**
 * TX internal stereo recording switch (device code byte).
 */
public enum InternalRecordStereo {
    OFF((byte) 0),
    ON((byte) 1);

    public static final List<InternalRecordStereo> entries = List.of(values());

    public final byte code;

    InternalRecordStereo(byte code) {
        this.code = code;
    }

    public final byte getCode() {
        return code;
    }
}
