/*
 * Only passes the default instance to the protobuf-lite builder and declares no setters of its
 * own.
 */
package com.tencent.tcg.protocol;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$JoystickMessage.JoystickCreateData.
 */
public final class ResultNotifier extends GeneratedMessageLite.Builder {
    public ResultNotifier(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
