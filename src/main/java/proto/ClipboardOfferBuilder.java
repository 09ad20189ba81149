/*
 * Passes the ClipboardOffer default instance to the protobuf-lite base Builder, which builds new
 * messages from it.
 */
package proto;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$ClipboardOffer.
 */
public final class ClipboardOfferBuilder extends GeneratedMessageLite.Builder {
    public ClipboardOfferBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
