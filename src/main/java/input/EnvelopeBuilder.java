/*
 * Adds no methods. The raw supertype lets the constructor take any GeneratedMessageLite, and
 * build() returns plain GeneratedMessageLite.
 */
package input;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$ClipboardEnvelope.
 */
public final class EnvelopeBuilder extends GeneratedMessageLite.Builder {
    public EnvelopeBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
