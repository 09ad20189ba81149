/*
 * Each method makes the builder's instance writable, passes it to one static setter of
 * InputProto$InputMessage, and returns this for chaining.
 */
package inputproto;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$InputMessage.
 */
public final class InputMessageBuilder extends GeneratedMessageLite.Builder<com.tencent.tcg.protocol.InputProto$InputMessage, InputMessageBuilder> {
    public InputMessageBuilder(com.tencent.tcg.protocol.InputProto$InputMessage defaultInstance) {
        super(defaultInstance);
    }

    public InputMessageBuilder prepare() {
        // copyOnWrite must come before the static call, so that a message already returned by
        // build() is not changed through instance.
        copyOnWrite();
        com.tencent.tcg.protocol.InputProto$InputMessage.applyDefaultVersion(instance);
        return this;
    }

    public InputMessageBuilder applyJpMessage(com.tencent.tcg.protocol.InputProto$JpMessage message) {
        copyOnWrite();
        // The argument is passed on unchanged; how null is treated is up to assignJpMsg.
        com.tencent.tcg.protocol.InputProto$InputMessage.assignJpMsg(instance, message);
        return this;
    }

    public InputMessageBuilder applyMouseMessage(com.tencent.tcg.protocol.InputProto$MouseMessage message) {
        copyOnWrite();
        com.tencent.tcg.protocol.InputProto$InputMessage.assignMouseMsg(instance, message);
        return this;
    }

    public InputMessageBuilder applyNegotiateMessage(com.tencent.tcg.protocol.InputProto$NegotiateMessage message) {
        copyOnWrite();
        com.tencent.tcg.protocol.InputProto$InputMessage.assignNegotiateMsg(instance, message);
        return this;
    }
}
