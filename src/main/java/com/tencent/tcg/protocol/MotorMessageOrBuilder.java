package com.tencent.tcg.protocol;

import com.google.protobuf.E2_2;

/**
 * Read-side view shared by MotorMessage and its builder; declares no accessors of its own.
 */
public interface MotorMessageOrBuilder extends
        E2_2 {

}
