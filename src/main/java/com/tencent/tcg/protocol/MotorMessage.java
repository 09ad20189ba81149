package com.tencent.tcg.protocol;

import com.google.protobuf.H1_2;
import com.google.protobuf.O1_2;

public final class MotorMessage extends
    H1_2 implements
    MotorMessageOrBuilder {
  /**
   * Passes the builder straight to the base class, which keeps the message's field state.
   */
  public MotorMessage(O1_2 builder) {
    super(builder);
  }


}
