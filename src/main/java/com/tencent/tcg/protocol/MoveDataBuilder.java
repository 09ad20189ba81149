/*
 * Typed to MoveData and itself, so inherited methods such as build return those types; no setters
 * are added.
 */
package com.tencent.tcg.protocol;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$MouseMessage.MoveData.
 */
public final class MoveDataBuilder extends GeneratedMessageLite.Builder<InputProto$MouseMessage.MoveData, MoveDataBuilder> {
    public MoveDataBuilder(InputProto$MouseMessage.MoveData defaultInstance) {
        super(defaultInstance);
    }
}
