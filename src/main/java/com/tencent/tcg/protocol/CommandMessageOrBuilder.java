package com.tencent.tcg.protocol;

import com.google.protobuf.E2_2;

/**
 * Read-side view shared by CommandMessage and its builder; declares no accessors of its own.
 */
public interface CommandMessageOrBuilder extends
        E2_2 {

}
