/*
 * Session states, each tied to the wire number it carries, with UNRECOGNIZED holding -1 for
 * numbers outside the known set.
 */
package com.tencent.tcg.protocol;

import com.google.protobuf.Internal;
import com.google.protobuf.Internal;

public enum SessionState implements Internal.EnumLite {
    UNKNOWN(0),
    CONNECTED(1),
    START(2),
    FINISH(3),
    UNRECOGNIZED(-1);
    
    public static final int CONNECTED_VALUE = 1;
    public static final int FINISH_VALUE = 3;
    public static final int START_VALUE = 2;
    public static final int UNKNOWN_VALUE = 0;
    /**
     * The lookup scans every constant but skips UNRECOGNIZED, so -1 never resolves; a number such
     * as 5 matches nothing and returns null.
     */
    private static final Internal.EnumLiteMap<SessionState> internalValueMap = number -> { for (SessionState v : values()) if (v != UNRECOGNIZED && v.value == number) return v; return null; };
    private final int value;

    SessionState(int i) {
        this.value = i;
    }

    @Override // com.google.protobuf.Internal.EnumLite
    public final int getNumber() {
        if (this != UNRECOGNIZED) {
            return this.value;
        }
        // UNRECOGNIZED has no real wire number, so asking for one throws rather than returning -1.
        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
    }
}
