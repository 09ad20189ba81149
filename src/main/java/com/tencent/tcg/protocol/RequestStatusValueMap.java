/*
 * Maps a wire number to a FocusState: 0 gives LOST, 1 gives REQUEST.
 */
package com.tencent.tcg.protocol;

import proto.input.FocusState;

import com.google.protobuf.Internal;
import com.google.protobuf.Internal;

public final class RequestStatusValueMap implements Internal.EnumLiteMap {
    @Override // com.google.protobuf.Internal.EnumLiteMap
    public final Internal.EnumLite findValueByNumber(int i) {
        switch (i) {
            case 0:
                return FocusState.LOST;
            case 1:
                return FocusState.REQUEST;
            default:
                // Any other number, including negatives, has no matching state and yields null.
                return null;
        }
    }
}
