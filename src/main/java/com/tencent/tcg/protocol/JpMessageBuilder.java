/*
 * Sets a JpMessage's action and ConnIDAckData; both methods return this builder so calls chain.
 */
package com.tencent.tcg.protocol;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$JpMessage.
 */
public final class JpMessageBuilder extends GeneratedMessageLite.Builder<InputProto$JpMessage, JpMessageBuilder> {
    public JpMessageBuilder(InputProto$JpMessage defaultInstance) {
        super(defaultInstance);
    }

    public JpMessageBuilder applyAction(proto.input.ConnMessageType action) {
        // Each setter first calls copyOnWrite so a message already built is not changed.
        copyOnWrite();
        InputProto$JpMessage.assignAction(instance, action);
        return this;
    }

    public JpMessageBuilder applyConnIdAckData(InputProto$JpMessage.ConnIDAckData data) {
        copyOnWrite();
        InputProto$JpMessage.assignConnIdAckData(instance, data);
        return this;
    }
}
