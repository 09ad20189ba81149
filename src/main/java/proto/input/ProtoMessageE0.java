/*
 * Minimal protobuf lite builder whose constructor passes the message to the base builder.
 */
package proto.input;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ProtoMessageE0 extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
   public ProtoMessageE0(GeneratedMessageLite builder) {
      super(builder);
   }

}
