/*
 * Adds no methods. The supertype is raw, so the constructor accepts any GeneratedMessageLite and
 * build() is typed only as that.
 */
package inputproto;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$CursorMessage.
 */
public final class CursorMessageBuilder extends GeneratedMessageLite.Builder {
    public CursorMessageBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
