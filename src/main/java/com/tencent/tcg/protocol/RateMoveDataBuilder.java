/*
 * Fluent protobuf lite builder for RateMoveData whose two setters write the client X and Y values
 * through static helpers on that message class.
 */
package com.tencent.tcg.protocol;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite;

public final class RateMoveDataBuilder extends GeneratedMessageLite.Builder<InputProto$MouseMessage.RateMoveData, RateMoveDataBuilder> implements MessageLiteOrBuilder {
    public RateMoveDataBuilder(InputProto$MouseMessage.RateMoveData defaultInstance) {
        super(defaultInstance);
    }

    public RateMoveDataBuilder applyClientX(int value) {
        // copyOnWrite must run before the write so the builder edits its own instance, leaving
        // messages already built from it unchanged.
        copyOnWrite();
        InputProto$MouseMessage.RateMoveData.applyClientX(instance, value);
        return this;
    }

    public RateMoveDataBuilder applyClientY(int value) {
        copyOnWrite();
        InputProto$MouseMessage.RateMoveData.applyClientY(instance, value);
        return this;
    }
}
