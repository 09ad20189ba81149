/*
 * Adds no setters; it starts from the given default instance and relies on inherited builder
 * methods such as build.
 */
package com.tencent.tcg.protocol;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$DeviceMotionMessage.AccelerationData.
 */
public final class AccelerationDataBuilder extends GeneratedMessageLite.Builder {
    public AccelerationDataBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
