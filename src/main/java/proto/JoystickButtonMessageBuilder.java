/*
 * Passes the JoystickButtonMessage default instance to the protobuf-lite base Builder, which
 * builds new messages from it.
 */
package proto;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$JoystickButtonMessage.
 */
public final class JoystickButtonMessageBuilder extends GeneratedMessageLite.Builder {
    public JoystickButtonMessageBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
