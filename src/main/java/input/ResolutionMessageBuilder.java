/*
 * Adds no methods: building, merging and clearing all come from GeneratedMessageLite.Builder.
 */
package input;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$ResolutionMessage.
 */
public final class ResolutionMessageBuilder extends GeneratedMessageLite.Builder<com.tencent.tcg.protocol.InputProto$ResolutionMessage, ResolutionMessageBuilder> {
    /**
     * Typing the supertype to InputProto$ResolutionMessage makes build() return that type without
     * a cast.
     */
    public ResolutionMessageBuilder(com.tencent.tcg.protocol.InputProto$ResolutionMessage defaultInstance) {
        super(defaultInstance);
    }
}
