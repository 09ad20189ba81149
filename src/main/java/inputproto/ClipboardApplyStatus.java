package inputproto;

import com.google.protobuf.Internal;

/**
 * Protobuf-lite enum of the clipboard apply status. The tree names no value: every wire number reads
 * back as UNRECOGNIZED and the raw number stays in the message.
 */
public enum ClipboardApplyStatus implements Internal.EnumLite {

    UNRECOGNIZED(-1);

    private final int value;

    ClipboardApplyStatus(int value) {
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
    public static ClipboardApplyStatus forNumber(int number) {
        for (ClipboardApplyStatus v : values()) {
            if (v != UNRECOGNIZED && v.value == number) {
                return v;
            }
        }
        return null;
    }
}
