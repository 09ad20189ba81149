package proto.input;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite;

/**
 * Only forwards the parent to GeneratedMessageLite.Builder; it holds no fields of its own.
 */
public final class CancelMessage extends GeneratedMessageLite.Builder<com.tencent.tcg.protocol.InputProto$ClipboardTextContent, CancelMessage>
    implements MessageLiteOrBuilder {
  public CancelMessage(com.tencent.tcg.protocol.InputProto$ClipboardTextContent parent) {
    super(parent);
  }
}
