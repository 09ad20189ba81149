/*
 * Sets the ack's id via applyId, returning this builder for chaining.
 */
package com.tencent.tcg.protocol;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$JpMessage.ConnIDAckData.
 */
public final class ConnIDAckDataBuilder extends GeneratedMessageLite.Builder<InputProto$JpMessage.ConnIDAckData, ConnIDAckDataBuilder> {
    public ConnIDAckDataBuilder(InputProto$JpMessage.ConnIDAckData defaultInstance) {
        super(defaultInstance);
    }

    public ConnIDAckDataBuilder applyId(String id) {
        // copyOnWrite gives the builder its own instance before the change, so messages already
        // built stay unchanged.
        copyOnWrite();
        InputProto$JpMessage.ConnIDAckData.assignId(instance, id);
        return this;
    }
}
