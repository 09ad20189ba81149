/*
 * Adds no methods. The raw supertype lets the constructor take any GeneratedMessageLite, and
 * build() returns plain GeneratedMessageLite.
 */
package inputproto;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$PhoneVibrateMessage.
 */
public final class PhoneVibrateMessageBuilder extends GeneratedMessageLite.Builder {
    public PhoneVibrateMessageBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
