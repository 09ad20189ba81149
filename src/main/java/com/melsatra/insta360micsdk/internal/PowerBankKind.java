package com.melsatra.insta360micsdk.internal;

import java.util.List;

/**
 * Kind of power bank attached to the TX (device code byte).
 */
public enum PowerBankKind {
    NONE((byte) 0);

    public static final List<PowerBankKind> entries = List.of(values());

    public final byte code;

    PowerBankKind(byte code) {
        this.code = code;
    }

    public final byte getCode() {
        return code;
    }
}
