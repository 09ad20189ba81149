/*
 * Declares no setters and starts from the default instance passed to its constructor.
 */
package com.tencent.tcg.protocol;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$ImeMessage.HeightData.
 */
public final class HeightDataBuilder extends GeneratedMessageLite.Builder {
    public HeightDataBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
