package inputproto;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$KeyboardMessage.
 */
public final class KeyboardMessageBuilder extends GeneratedMessageLite.Builder<com.tencent.tcg.protocol.InputProto$KeyboardMessage, KeyboardMessageBuilder> {
    public KeyboardMessageBuilder(com.tencent.tcg.protocol.InputProto$KeyboardMessage defaultInstance) {
        super(defaultInstance);
    }
}
