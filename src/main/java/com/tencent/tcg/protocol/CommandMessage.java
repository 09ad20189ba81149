/*
 * Builder subclass over a protobuf lite message; the constructor only passes the given message to
 * the superclass.
 */
package com.tencent.tcg.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite;

public final class CommandMessage extends
    GeneratedMessageLite.Builder implements
    CommandMessageOrBuilder {
  public CommandMessage(GeneratedMessageLite builder) {
    super(builder);
  }

}
