/*
 * Adds no methods; the inherited Builder methods are typed to InputProto$ClipboardActiveState
 * through the type parameters.
 */
package inputproto;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$ClipboardActiveState.
 */
public final class ClipboardActiveStateBuilder extends GeneratedMessageLite.Builder<com.tencent.tcg.protocol.InputProto$ClipboardActiveState, ClipboardActiveStateBuilder> {
    /**
     * Starts from the default instance passed in, so build() with no changes returns default
     * values.
     */
    public ClipboardActiveStateBuilder(com.tencent.tcg.protocol.InputProto$ClipboardActiveState defaultInstance) {
        super(defaultInstance);
    }
}
