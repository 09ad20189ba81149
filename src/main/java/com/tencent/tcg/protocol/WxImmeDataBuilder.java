/*
 * Defines just the constructor, so building relies entirely on protobuf-lite's inherited builder
 * methods.
 */
package com.tencent.tcg.protocol;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$ImeMessage.WxImmeData.
 */
public final class WxImmeDataBuilder extends GeneratedMessageLite.Builder {
    public WxImmeDataBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
