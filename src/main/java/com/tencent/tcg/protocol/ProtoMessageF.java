/*
 * A protobuf-lite builder for InputProto$MouseMessage.ButtonData with no setters of its own, so it
 * only wraps and builds the given message.
 */
package com.tencent.tcg.protocol;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite;

public final class ProtoMessageF extends GeneratedMessageLite.Builder<InputProto$MouseMessage.ButtonData, ProtoMessageF> implements MessageLiteOrBuilder {
    public ProtoMessageF(InputProto$MouseMessage.ButtonData builder) {
        super(builder);
    }
}
