/*
 * Protobuf lite builder whose only member forwards its message to the base builder.
 */
package proto.input;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ProtoMessageQ extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
   public ProtoMessageQ(GeneratedMessageLite builder) {
      super(builder);
   }

}
