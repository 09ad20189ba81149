/*
 * Only a constructor; all building comes from GeneratedMessageLite.Builder, bound to
 * InputProto$CgSdkMessage.
 */
package inputproto;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$CgSdkMessage.
 */
public final class CgSdkMessageBuilder extends GeneratedMessageLite.Builder<com.tencent.tcg.protocol.InputProto$CgSdkMessage, CgSdkMessageBuilder> {
    /**
     * Takes the message's default instance, which the builder starts from.
     */
    public CgSdkMessageBuilder(com.tencent.tcg.protocol.InputProto$CgSdkMessage defaultInstance) {
        super(defaultInstance);
    }
}
