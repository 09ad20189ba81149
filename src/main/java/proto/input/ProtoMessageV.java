/*
 * Protobuf lite builder with only a constructor that forwards the given message.
 */
package proto.input;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ProtoMessageV extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
   public ProtoMessageV(GeneratedMessageLite builder) {
      super(builder);
   }

}
