/*
 * Declares no setters; build, merge and clear are inherited and typed to
 * InputProto$VoiceInputMessage.
 */
package input;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$VoiceInputMessage.
 */
public final class VoiceInputMessageBuilder extends GeneratedMessageLite.Builder<com.tencent.tcg.protocol.InputProto$VoiceInputMessage, VoiceInputMessageBuilder> {
    /**
     * The generic bound makes build() return the voice input message with no cast.
     */
    public VoiceInputMessageBuilder(com.tencent.tcg.protocol.InputProto$VoiceInputMessage defaultInstance) {
        super(defaultInstance);
    }
}
