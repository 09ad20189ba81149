/*
 * Protobuf lite builder with no members beyond a constructor that hands the message up.
 */
package proto.input;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ProtoMessageC extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
   public ProtoMessageC(GeneratedMessageLite builder) {
      super(builder);
   }

}
