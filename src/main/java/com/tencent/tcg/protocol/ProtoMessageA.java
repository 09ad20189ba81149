/*
 * A protobuf-lite builder with no setters of its own, so it can only start from the given message
 * and build it.
 */
package com.tencent.tcg.protocol;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite;

public final class ProtoMessageA extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {

    /**
     * The superclass builder starts from the message passed here.
     */
    public ProtoMessageA(GeneratedMessageLite builder) {
        super(builder);
    }

}
