package com.tencent.tcg.protocol;

import com.google.protobuf.E2_2;
import com.google.protobuf.H1_2;
import com.google.protobuf.O1_2;

public final class StatusAckMessage extends
    H1_2 implements
    E2_2 {
  /**
   * Passes the builder straight to the base class; no fields are held here.
   */
  public StatusAckMessage(O1_2 builder) {
    super(builder);

  }

}
