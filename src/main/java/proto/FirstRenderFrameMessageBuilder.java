/*
 * Passes the FirstRenderFrameMessage default instance to the protobuf-lite base Builder, which
 * builds new messages from it.
 */
package proto;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$FirstRenderFrameMessage.
 */
public final class FirstRenderFrameMessageBuilder extends GeneratedMessageLite.Builder {
    public FirstRenderFrameMessageBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
