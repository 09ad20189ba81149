/*
 * Builds InputProto$MouseMessage values for protobuf-lite. Each apply method first calls
 * copyOnWrite, then hands the builder's own instance to a static InputProto$MouseMessage helper
 * that stores the value, and returns this so calls can be chained.
 */
package com.tencent.tcg.protocol;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite;

public final class ProtoMessageE extends GeneratedMessageLite.Builder<InputProto$MouseMessage, ProtoMessageE> implements MessageLiteOrBuilder {

    public ProtoMessageE(InputProto$MouseMessage builder) {
        super(builder);
    }

    public ProtoMessageE applyAction(proto.input.MouseAction action) {
        // copyOnWrite must come before the write, so that a message already returned by build is
        // not changed by later calls on this builder.
        copyOnWrite();
        InputProto$MouseMessage.applyAction(instance, action);
        return this;
    }

    public ProtoMessageE applyRateMoveData(InputProto$MouseMessage.RateMoveData data) {
        copyOnWrite();
        InputProto$MouseMessage.applyRateMoveData(instance, data);
        return this;
    }

    public ProtoMessageE applyRateButtonData(InputProto$MouseMessage.RateButtonData data) {
        copyOnWrite();
        InputProto$MouseMessage.applyRateButtonData(instance, data);
        return this;
    }

    public ProtoMessageE applyRateWheelData(InputProto$MouseMessage.RateWheelData data) {
        copyOnWrite();
        InputProto$MouseMessage.applyRateWheelData(instance, data);
        return this;
    }
}
