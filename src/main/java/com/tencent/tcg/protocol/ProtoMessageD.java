package com.tencent.tcg.protocol;

import com.google.protobuf.E2_2;
import com.google.protobuf.H1_2;
import com.google.protobuf.O1_2;

public final class ProtoMessageD extends H1_2 implements E2_2 {

    /**
     * All field state comes from the builder passed to the superclass.
     */
    public ProtoMessageD(O1_2 builder) {
        super(builder);
    }
}
