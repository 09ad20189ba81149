package com.tencent.tcg.protocol;

import com.google.protobuf.W1_2;
import com.google.protobuf.X1_2;

public final class ProtoValueMapper implements X1_2 {
    @Override
    public final W1_2 B(int number){
        // Numbers with no enum constant are resolved by QimeiTranslateDataA.forNumber alone.
        return QimeiTranslateDataA.forNumber(number);
    }
}
