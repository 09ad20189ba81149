package proto.input;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite;

/**
 * Only forwards the parent to GeneratedMessageLite.Builder; it holds no fields of its own.
 */
public final class ReadResponseMessage extends GeneratedMessageLite.Builder<com.tencent.tcg.protocol.InputProto$ClipboardStop, ReadResponseMessage>
    implements MessageLiteOrBuilder {
  public ReadResponseMessage(com.tencent.tcg.protocol.InputProto$ClipboardStop parent) {
    super(parent);
  }
}
