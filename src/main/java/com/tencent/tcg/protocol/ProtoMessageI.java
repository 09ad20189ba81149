/*
 * A protobuf-lite builder for InputProto$MouseMessage.FocusData with no setters of its own, so it
 * only wraps and builds the given message.
 */
package com.tencent.tcg.protocol;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite;

public final class ProtoMessageI extends GeneratedMessageLite.Builder<InputProto$MouseMessage.FocusData, ProtoMessageI> implements MessageLiteOrBuilder {
    public ProtoMessageI(InputProto$MouseMessage.FocusData builder) {
        super(builder);
    }
}
