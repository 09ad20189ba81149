/*
 * Inherits all behavior from GeneratedMessageLite.Builder and declares no setters of its own.
 */
package input;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$SetMousePosMessage.
 */
public final class SetMousePosMessageBuilder extends GeneratedMessageLite.Builder<com.tencent.tcg.protocol.InputProto$SetMousePosMessage, SetMousePosMessageBuilder> {
    /**
     * Callers pass InputProto$SetMousePosMessage's default instance; the type parameters reject
     * any other message type.
     */
    public SetMousePosMessageBuilder(com.tencent.tcg.protocol.InputProto$SetMousePosMessage defaultInstance) {
        super(defaultInstance);
    }
}
