/*
 * Passes the ClipboardImageDescriptor default instance to the protobuf-lite base Builder, which
 * builds new messages from it.
 */
package proto;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$ClipboardImageDescriptor.
 */
public final class ClipboardImageDescriptorBuilder extends GeneratedMessageLite.Builder {
    public ClipboardImageDescriptorBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
