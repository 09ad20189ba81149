/*
 * Only a constructor over GeneratedMessageLite.Builder; build() returns InputProto$TouchEvent
 * directly.
 */
package input;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$TouchEvent.
 */
public final class TouchEventBuilder extends GeneratedMessageLite.Builder<com.tencent.tcg.protocol.InputProto$TouchEvent, TouchEventBuilder> {
    /**
     * Expects the message type's default instance as its starting point.
     */
    public TouchEventBuilder(com.tencent.tcg.protocol.InputProto$TouchEvent defaultInstance) {
        super(defaultInstance);
    }
}
