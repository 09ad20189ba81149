/*
 * Adds no methods; GeneratedMessageLite.Builder supplies everything, typed to
 * InputProto$ClipboardCancel.
 */
package inputproto;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$ClipboardCancel.
 */
public final class ClipboardCancelBuilder extends GeneratedMessageLite.Builder<com.tencent.tcg.protocol.InputProto$ClipboardCancel, ClipboardCancelBuilder> {
    /**
     * Pass the cancel message's default instance; the builder starts from its values.
     */
    public ClipboardCancelBuilder(com.tencent.tcg.protocol.InputProto$ClipboardCancel defaultInstance) {
        super(defaultInstance);
    }
}
