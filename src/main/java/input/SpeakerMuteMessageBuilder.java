/*
 * Declares only a constructor; every other method is GeneratedMessageLite.Builder's, typed to
 * InputProto$SpeakerMuteMessage.
 */
package input;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$SpeakerMuteMessage.
 */
public final class SpeakerMuteMessageBuilder extends GeneratedMessageLite.Builder<com.tencent.tcg.protocol.InputProto$SpeakerMuteMessage, SpeakerMuteMessageBuilder> {
    /**
     * The default instance passed here is what the builder starts from before any merge.
     */
    public SpeakerMuteMessageBuilder(com.tencent.tcg.protocol.InputProto$SpeakerMuteMessage defaultInstance) {
        super(defaultInstance);
    }
}
