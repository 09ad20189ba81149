/*
 * prepare and applyType each call copyOnWrite, pass instance to a static method of
 * InputProto$NegotiateMessage, and return this.
 */
package inputproto;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$NegotiateMessage.
 */
public final class NegotiateMessageBuilder extends GeneratedMessageLite.Builder<com.tencent.tcg.protocol.InputProto$NegotiateMessage, NegotiateMessageBuilder> {
    public NegotiateMessageBuilder(com.tencent.tcg.protocol.InputProto$NegotiateMessage defaultInstance) {
        super(defaultInstance);
    }

    public NegotiateMessageBuilder prepare() {
        copyOnWrite();
        com.tencent.tcg.protocol.InputProto$NegotiateMessage.applyDefaultVersion(instance);
        return this;
    }

    public NegotiateMessageBuilder applyType(proto.input.ClientType type) {
        // Without this copyOnWrite, setting a type after build() would alter the message build()
        // already returned.
        copyOnWrite();
        com.tencent.tcg.protocol.InputProto$NegotiateMessage.applyType(instance, type);
        return this;
    }
}
