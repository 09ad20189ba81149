/*
 * Maps the TX button-lock setting to its wire byte, 0 for OFF and 1 for ON, held in MoreAttribute
 * as disableButtons.
 */
package com.melsatra.insta360micsdk.internal;

import java.util.List;

/**
 * TX button lock switch (device code byte).
 */
public enum DisableButtons {
    OFF((byte) 0),
    ON((byte) 1);

    public static final List<DisableButtons> entries = List.of(values());

    public final byte code;

    DisableButtons(byte code) {
        this.code = code;
    }

    public final byte getCode() {
        return code;
    }
}
