/*
 * Marker interface that extends MessageLiteOrBuilder and adds no methods.
 */
package proto.input;

import com.google.protobuf.MessageLiteOrBuilder;

public interface ProtoMessageMarker extends MessageLiteOrBuilder {
}
