/*
 * Its type parameters make inherited methods return WheelData and this builder's own type; it adds
 * no setters.
 */
package com.tencent.tcg.protocol;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$MouseMessage.WheelData.
 */
public final class WheelDataBuilder extends GeneratedMessageLite.Builder<InputProto$MouseMessage.WheelData, WheelDataBuilder> {
    public WheelDataBuilder(InputProto$MouseMessage.WheelData defaultInstance) {
        super(defaultInstance);
    }
}
