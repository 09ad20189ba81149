// Stand-in for the overseas Turing SDK (the maker's device-token SDK, not served), under the R8 name
// the app calls: the token options built from its builder a_2.
package com.obdarel.sdk.pri_mini;

public final class x0 extends g0_2 {
    public x0(a_2 builder) {
        this.a = builder.a;
    }

    public static final class a_2 {
        public boolean a;
    }
}
