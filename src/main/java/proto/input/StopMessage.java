package proto.input;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite;

/**
 * Only forwards the parent to GeneratedMessageLite.Builder; it holds no fields of its own.
 */
public final class StopMessage extends GeneratedMessageLite.Builder<com.tencent.tcg.protocol.InputProto$CursorClipMessage, StopMessage> implements MessageLiteOrBuilder {
  public StopMessage(com.tencent.tcg.protocol.InputProto$CursorClipMessage parent) {
    super(parent);
  }
}
