package com.tencent.tcg.protocol;

import com.google.protobuf.W1_2;
import com.google.protobuf.X1_2;

/**
 * Looks up a wire number through RateButtonId.forNumber and returns its result unchanged.
 */
public final class KindValueMap implements X1_2 {
    @Override // com.google.protobuf.X1_2
    public final W1_2 B(int i) {
        return RateButtonId.forNumber(i);
    }
}
