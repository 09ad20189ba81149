/*
 * Adds no methods. The raw supertype lets the constructor take any GeneratedMessageLite, and
 * build() returns plain GeneratedMessageLite.
 */
package inputproto;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$NewCursorMessage.
 */
public final class NewCursorMessageBuilder extends GeneratedMessageLite.Builder {
    public NewCursorMessageBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
