/*
 * Turns a wire number into an enum constant by passing the lookup straight to
 * RateButtonId.forNumber.
 */
package com.tencent.tcg.protocol;

import com.google.protobuf.Internal;
import com.google.protobuf.Internal;

public final class TypeValueMap implements Internal.EnumLiteMap {
    @Override // com.google.protobuf.Internal.EnumLiteMap
    public final Internal.EnumLite findValueByNumber(int i) {
        return RateButtonId.forNumber(i);
    }
}
