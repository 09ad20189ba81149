package proto.input;

import com.google.protobuf.Internal;

/**
 * Protobuf-lite enum of the focus data state (RequestStatusValueMap: 0 LOST, 1 REQUEST).
 */
public enum FocusState implements Internal.EnumLite {
    LOST(0),
    REQUEST(1),
    UNRECOGNIZED(-1);

    private final int value;

    FocusState(int value) {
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
    public static FocusState forNumber(int number) {
        for (FocusState v : values()) {
            if (v != UNRECOGNIZED && v.value == number) {
                return v;
            }
        }
        return null;
    }
}
