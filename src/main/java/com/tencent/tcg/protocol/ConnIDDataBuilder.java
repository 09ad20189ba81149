/*
 * Holds the given default instance as its starting message and defines no setters of its own.
 */
package com.tencent.tcg.protocol;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$JpMessage.ConnIDData.
 */
public final class ConnIDDataBuilder extends GeneratedMessageLite.Builder {
    public ConnIDDataBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
