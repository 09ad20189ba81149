/*
 * Protobuf lite builder that implements the local marker interface instead of MessageLiteOrBuilder
 * directly.
 */
package proto.input;

import com.google.protobuf.GeneratedMessageLite;

public final class ProtoMessageZ extends GeneratedMessageLite.Builder implements ProtoMessageMarker {
   public ProtoMessageZ(GeneratedMessageLite builder) {
      super(builder);
   }

}
