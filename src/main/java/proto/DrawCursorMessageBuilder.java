/*
 * Passes the DrawCursorMessage default instance to the protobuf-lite base Builder, which builds
 * new messages from it.
 */
package proto;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$DrawCursorMessage.
 */
public final class DrawCursorMessageBuilder extends GeneratedMessageLite.Builder {
    public DrawCursorMessageBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
