/*
 * Nothing beyond the constructor: the builder starts from the default instance and keeps the
 * inherited behavior.
 */
package com.tencent.tcg.protocol;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$JoystickMessage.JoystickKeyData.
 */
public final class KeyDataBuilder extends GeneratedMessageLite.Builder {
    public KeyDataBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
