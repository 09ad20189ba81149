package com.tencent.tcg.protocol;

import com.google.protobuf.H1_2;
import com.google.protobuf.O1_2;

public final class CommandMessage extends
    H1_2 implements
    CommandMessageOrBuilder {
  /**
   * Passes the builder straight to the base class; no fields are held here.
   */
  public CommandMessage(O1_2 builder) {
    super(builder);
  }

}
