/*
 * Sets the button and the client x and y of a RateButtonData; each method copies on write, calls
 * the message's static setter of the same name on the instance, and returns this for chaining.
 */
package com.tencent.tcg.protocol;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$MouseMessage.RateButtonData.
 */
public final class RateButtonDataBuilder extends GeneratedMessageLite.Builder<InputProto$MouseMessage.RateButtonData, RateButtonDataBuilder> {
    public RateButtonDataBuilder(InputProto$MouseMessage.RateButtonData defaultInstance) {
        super(defaultInstance);
    }

    public RateButtonDataBuilder applyButtonId(RateButtonId buttonId) {
        // Without copyOnWrite the change would reach a message already returned by build.
        copyOnWrite();
        InputProto$MouseMessage.RateButtonData.applyButtonId(instance, buttonId);
        return this;
    }

    public RateButtonDataBuilder applyClientX(int value) {
        copyOnWrite();
        InputProto$MouseMessage.RateButtonData.applyClientX(instance, value);
        return this;
    }

    public RateButtonDataBuilder applyClientY(int value) {
        copyOnWrite();
        InputProto$MouseMessage.RateButtonData.applyClientY(instance, value);
        return this;
    }
}
