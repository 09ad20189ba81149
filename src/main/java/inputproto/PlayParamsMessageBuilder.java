/*
 * Adds no methods. The raw supertype lets the constructor take any GeneratedMessageLite, and
 * build() returns plain GeneratedMessageLite.
 */
package inputproto;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$PlayParamsMessage.
 */
public final class PlayParamsMessageBuilder extends GeneratedMessageLite.Builder {
    public PlayParamsMessageBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
