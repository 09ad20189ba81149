/*
 * Protobuf lite builder for an input message that adds one clearing operation on the message it
 * wraps.
 */
package proto.input;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.tencent.tcg.protocol.InputProto$InputMessage;

public final class ProtoMessageD extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
   private ProtoMessageD(GeneratedMessageLite builder) {
      super(builder);
   }

   /**
    * Calls copyOnWrite first, so the builder gets its own copy of the message before the change
    * and any message already built is left untouched.
    */
   public final void clearField() {
      copyOnWrite();
      InputProto$InputMessage.o((InputProto$InputMessage) instance);
   }

}
