/*
 * Declares nothing but a constructor; building, merging and clearing come from
 * GeneratedMessageLite.Builder, typed to InputProto$ClipboardBlobReadResponse.
 */
package inputproto;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$ClipboardBlobReadResponse.
 */
public final class ClipboardBlobReadResponseBuilder extends GeneratedMessageLite.Builder<com.tencent.tcg.protocol.InputProto$ClipboardBlobReadResponse, ClipboardBlobReadResponseBuilder> {
    /**
     * Must receive that message's default instance; the generic bound rejects any other message
     * type.
     */
    public ClipboardBlobReadResponseBuilder(com.tencent.tcg.protocol.InputProto$ClipboardBlobReadResponse defaultInstance) {
        super(defaultInstance);
    }
}
