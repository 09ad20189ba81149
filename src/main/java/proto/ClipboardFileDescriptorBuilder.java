/*
 * Passes the ClipboardFileDescriptor default instance to the protobuf-lite base Builder, which
 * builds new messages from it.
 */
package proto;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$ClipboardFileDescriptor.
 */
public final class ClipboardFileDescriptorBuilder extends GeneratedMessageLite.Builder {
    public ClipboardFileDescriptorBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
