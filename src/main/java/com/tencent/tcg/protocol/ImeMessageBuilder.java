/*
 * Adds only a constructor taking the default instance; all other behavior is protobuf-lite's
 * inherited builder.
 */
package com.tencent.tcg.protocol;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$ImeMessage.
 */
public final class ImeMessageBuilder extends GeneratedMessageLite.Builder {
    public ImeMessageBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
