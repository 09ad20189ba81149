/*
 * Adds no methods. Because the supertype is raw, the constructor takes any GeneratedMessageLite,
 * and build() results need a cast to the visibility message.
 */
package inputproto;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$CursorVisibilityChangedMessage.
 */
public final class CursorVisibilityChangedMessageBuilder extends GeneratedMessageLite.Builder {
    public CursorVisibilityChangedMessageBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
