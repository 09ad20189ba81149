/*
 * Adds nothing to GeneratedMessageLite.Builder beyond binding its type parameters to
 * InputProto$TouchMessage.
 */
package input;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$TouchMessage.
 */
public final class TouchMessageBuilder extends GeneratedMessageLite.Builder<com.tencent.tcg.protocol.InputProto$TouchMessage, TouchMessageBuilder> {
    /**
     * Pass the default instance of InputProto$TouchMessage, which the builder starts from.
     */
    public TouchMessageBuilder(com.tencent.tcg.protocol.InputProto$TouchMessage defaultInstance) {
        super(defaultInstance);
    }
}
