/*
 * Holds no state of its own; the constructor gives the default instance to protobuf-lite's
 * builder.
 */
package com.tencent.tcg.protocol;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$JoystickMessage.
 */
public final class TouchEventRecord extends GeneratedMessageLite.Builder {
    public TouchEventRecord(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
