package proto.input;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite;

/**
 * Passes the parent straight to GeneratedMessageLite.Builder and adds no state of its own.
 */
public final class ErrorBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
  public ErrorBuilder(GeneratedMessageLite parent) {
    super(parent);
  }
}
