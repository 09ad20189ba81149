package com.tencent.tcg.protocol;

import com.google.protobuf.W1_2;
import com.google.protobuf.X1_2;

/**
 * Maps a wire number to a FocusState: 0 to LOST, 1 to REQUEST, and any other number, including
 * negatives, to null.
 */
public final class RequestStatusValueMap implements X1_2 {
    @Override // com.google.protobuf.X1_2
    public final W1_2 B(int i) {
        switch (i) {
            case 0:
                return FocusState.LOST;
            case 1:
                return FocusState.REQUEST;
            default:
                return null;
        }
    }
}
