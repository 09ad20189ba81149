// Stand-in for the overseas Turing SDK (the maker's device-token SDK, not served), under the R8 name
// the app calls: the wrapper the token result is handed out in.
package com.obdarel.sdk.pri_mini;

public final class Y1_2 {
    public final h0_2 a;

    public Y1_2(h0_2 result) {
        this.a = result;
    }
}
