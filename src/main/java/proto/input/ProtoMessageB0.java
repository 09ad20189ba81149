/*
 * Thin protobuf lite builder that only forwards the given message to the base builder.
 */
package proto.input;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ProtoMessageB0 extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
   public ProtoMessageB0(GeneratedMessageLite builder) {
      super(builder);
   }

}
