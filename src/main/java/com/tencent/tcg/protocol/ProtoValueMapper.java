/*
 * Lets protobuf-lite turn a wire number into an enum value by passing it to
 * QimeiTranslateDataA.forNumber.
 */
package com.tencent.tcg.protocol;

import com.google.protobuf.Internal;
import com.google.protobuf.Internal;

public final class ProtoValueMapper implements Internal.EnumLiteMap {
    @Override
    public final Internal.EnumLite findValueByNumber(int number){
        return QimeiTranslateDataA.forNumber(number);
    }
}
