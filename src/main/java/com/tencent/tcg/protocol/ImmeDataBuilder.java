/*
 * Wraps the default instance in protobuf-lite's builder without adding setters or other methods.
 */
package com.tencent.tcg.protocol;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$ImeMessage.ImmeData.
 */
public final class ImmeDataBuilder extends GeneratedMessageLite.Builder {
    public ImmeDataBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
