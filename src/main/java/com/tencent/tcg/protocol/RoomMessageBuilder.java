package com.tencent.tcg.protocol;

import com.google.protobuf.E2_2;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.H1_2;

/**
 * Declares nothing of its own; it only hands the default instance to super.
 */
public final class RoomMessageBuilder extends H1_2 implements E2_2 {
    public RoomMessageBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
