package com.tencent.tcg.protocol;

import com.google.protobuf.Internal;

/**
 * Protobuf-lite enum of the mouse button of the rate button/wheel data. The tree names BUTTON_LEFT and
 * BUTTON_RIGHT; their numbers follow the DOM MouseEvent.button order (0 left, 2 right).
 */
public enum RateButtonId implements Internal.EnumLite {
    BUTTON_LEFT(0),
    BUTTON_RIGHT(2),
    UNRECOGNIZED(-1);

    private final int value;

    RateButtonId(int value) {
        this.value = value;
    }

    @Override
    public final int getNumber() {
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
        return value;
    }

    /** The value with this wire number, or null when none has it. */
    public static RateButtonId forNumber(int number) {
        for (RateButtonId v : values()) {
            if (v != UNRECOGNIZED && v.value == number) {
                return v;
            }
        }
        return null;
    }
}
