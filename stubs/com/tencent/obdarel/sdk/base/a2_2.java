// Stand-in for the domestic Turing SDK (the maker's device-token SDK, not served), under the R8 name
// the app calls: the wrapper the token result is handed out in.
package com.tencent.obdarel.sdk.base;

public final class a2_2 {
    public final l0_2 a;

    public a2_2(l0_2 result) {
        this.a = result;
    }
}
