/*
 * Starts from the given default instance; as a raw builder type it offers only the inherited
 * methods.
 */
package com.tencent.tcg.protocol;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$ImeMessage.ImePosData.
 */
public final class ImePosDataBuilder extends GeneratedMessageLite.Builder {
    public ImePosDataBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
