/*
 * Fluent protobuf lite builder for RateWheelData whose setters write client X, client Y and the
 * wheel delta through static helpers on that message class, each returning the builder for
 * chaining.
 */
package com.tencent.tcg.protocol;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite;

public final class RateWheelDataBuilder extends GeneratedMessageLite.Builder<InputProto$MouseMessage.RateWheelData, RateWheelDataBuilder> implements MessageLiteOrBuilder {
    public RateWheelDataBuilder(InputProto$MouseMessage.RateWheelData defaultInstance) {
        super(defaultInstance);
    }

    public RateWheelDataBuilder applyClientX(int value) {
        // Each setter calls copyOnWrite first so the builder changes its own instance and any
        // message already built from it keeps its old values.
        copyOnWrite();
        InputProto$MouseMessage.RateWheelData.applyClientX(instance, value);
        return this;
    }

    public RateWheelDataBuilder applyClientY(int value) {
        copyOnWrite();
        InputProto$MouseMessage.RateWheelData.applyClientY(instance, value);
        return this;
    }

    public RateWheelDataBuilder applyWheelDelta(int value) {
        copyOnWrite();
        InputProto$MouseMessage.RateWheelData.applyWheelDelta(instance, value);
        return this;
    }
}
