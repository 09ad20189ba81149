/*
 * A bare builder: the constructor hands the default instance to the superclass, and nothing else
 * is added.
 */
package com.tencent.tcg.protocol;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$DeviceMotionMessage.GyroData.
 */
public final class GyroDataBuilder extends GeneratedMessageLite.Builder {
    public GyroDataBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
