/*
 * Protobuf lite builder that wraps the supplied message and adds no fields or methods.
 */
package proto.input;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ProtoMessageT extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
   public ProtoMessageT(GeneratedMessageLite builder) {
      super(builder);
   }

}
