/*
 * Builder subclass over a protobuf lite message; unlike the command and motor types it implements
 * MessageLiteOrBuilder directly rather than a dedicated interface.
 */
package com.tencent.tcg.protocol;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite;

public final class StatusAckMessage extends
    GeneratedMessageLite.Builder implements
    MessageLiteOrBuilder {
  public StatusAckMessage(GeneratedMessageLite builder) {
    super(builder);

  }

}
