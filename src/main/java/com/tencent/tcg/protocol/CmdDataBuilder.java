/*
 * Declares only a constructor; every field change goes through the inherited protobuf-lite builder
 * methods.
 */
package com.tencent.tcg.protocol;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$ImeMessage.CmdData.
 */
public final class CmdDataBuilder extends GeneratedMessageLite.Builder {
    public CmdDataBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
