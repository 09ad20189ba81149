/*
 * Protobuf lite builder that wraps the given message and declares nothing else.
 */
package proto.input;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ProtoMessageH extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
   public ProtoMessageH(GeneratedMessageLite builder) {
      super(builder);
   }

}
