package proto.input;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite;

/**
 * Only forwards the parent to GeneratedMessageLite.Builder; it holds no fields of its own.
 */
public final class OfferMessage extends GeneratedMessageLite.Builder
    implements MessageLiteOrBuilder {
  public OfferMessage(GeneratedMessageLite parent) {
    super(parent);
  }
}
