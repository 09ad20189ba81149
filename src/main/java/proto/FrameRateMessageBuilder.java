/*
 * Passes the FrameRateMessage default instance to the protobuf-lite base Builder, which builds new
 * messages from it.
 */
package proto;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$FrameRateMessage.
 */
public final class FrameRateMessageBuilder extends GeneratedMessageLite.Builder {
    public FrameRateMessageBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
