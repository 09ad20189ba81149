/*
 * Only wraps the default instance in protobuf-lite's builder; building and merging come from the
 * inherited class.
 */
package com.tencent.tcg.protocol;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$DeviceMotionMessage.
 */
public final class DeviceMotionMessageBuilder extends GeneratedMessageLite.Builder {
    public DeviceMotionMessageBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
