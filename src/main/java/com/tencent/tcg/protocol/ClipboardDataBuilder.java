/*
 * Starts from the default instance it is given and adds no setters beyond those protobuf-lite's
 * builder inherits.
 */
package com.tencent.tcg.protocol;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$ImeMessage.ClipboardData.
 */
public final class ClipboardDataBuilder extends GeneratedMessageLite.Builder {
    public ClipboardDataBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
