/*
 * Passes the default instance to protobuf-lite's builder constructor; no field setters are
 * declared here.
 */
package com.tencent.tcg.protocol;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$JoystickMessage.JoystickDestroyData.
 */
public final class DestroyDataBuilder extends GeneratedMessageLite.Builder {
    public DestroyDataBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
