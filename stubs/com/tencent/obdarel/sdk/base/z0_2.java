// Stand-in for the domestic Turing SDK (the maker's device-token SDK, not served), under the R8 name
// the app calls: the token options built from its builder a_2.
package com.tencent.obdarel.sdk.base;

public final class z0_2 extends k0_2 {
    public z0_2(a_2 builder) {
        this.a = builder.a;
    }

    public static final class a_2 {
        public boolean a;
    }
}
