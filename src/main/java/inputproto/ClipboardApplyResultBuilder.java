/*
 * Adds no methods; the inherited Builder methods are typed to InputProto$ClipboardApplyResult
 * through the type parameters.
 */
package inputproto;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$ClipboardApplyResult.
 */
public final class ClipboardApplyResultBuilder extends GeneratedMessageLite.Builder<com.tencent.tcg.protocol.InputProto$ClipboardApplyResult, ClipboardApplyResultBuilder> {
    /**
     * Starts from the default instance passed in, so build() with no changes returns default
     * values.
     */
    public ClipboardApplyResultBuilder(com.tencent.tcg.protocol.InputProto$ClipboardApplyResult defaultInstance) {
        super(defaultInstance);
    }
}
