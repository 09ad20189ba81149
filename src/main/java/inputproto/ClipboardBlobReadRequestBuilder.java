/*
 * Declares nothing but a constructor; building, merging and clearing come from
 * GeneratedMessageLite.Builder, typed to InputProto$ClipboardBlobReadRequest.
 */
package inputproto;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$ClipboardBlobReadRequest.
 */
public final class ClipboardBlobReadRequestBuilder extends GeneratedMessageLite.Builder<com.tencent.tcg.protocol.InputProto$ClipboardBlobReadRequest, ClipboardBlobReadRequestBuilder> {
    /**
     * Must receive that message's default instance; the generic bound rejects any other message
     * type.
     */
    public ClipboardBlobReadRequestBuilder(com.tencent.tcg.protocol.InputProto$ClipboardBlobReadRequest defaultInstance) {
        super(defaultInstance);
    }
}
