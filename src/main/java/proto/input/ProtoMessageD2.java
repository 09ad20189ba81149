/*
 * Protobuf lite builder that adds nothing to the base builder except its constructor.
 */
package proto.input;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ProtoMessageD2 extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
   public ProtoMessageD2(GeneratedMessageLite builder) {
      super(builder);
   }

}
