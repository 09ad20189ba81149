/*
 * Protobuf lite builder that hands the given default message instance to the base builder and
 * defines no setters of its own.
 */
package com.tencent.tcg.protocol;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite;

public final class GameMessageBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public GameMessageBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
