/*
 * Adds no field setters; its only code passes the default instance to the superclass constructor.
 */
package com.tencent.tcg.protocol;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$ImeMessage.InputState.
 */
public final class InputStateBuilder extends GeneratedMessageLite.Builder {
    public InputStateBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
