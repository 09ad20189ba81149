/*
 * Protobuf lite builder with just a constructor; all of its behavior comes from the base builder.
 */
package proto.input;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ProtoMessageG extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
   public ProtoMessageG(GeneratedMessageLite builder) {
      super(builder);
   }

}
