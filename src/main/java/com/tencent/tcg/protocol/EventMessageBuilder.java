/*
 * Protobuf lite builder that hands the supplied default message instance to the base builder and
 * adds no setters of its own.
 */
package com.tencent.tcg.protocol;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite;

public final class EventMessageBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public EventMessageBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
