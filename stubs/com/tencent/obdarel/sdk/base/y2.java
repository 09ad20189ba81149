// Stand-in for the domestic Turing SDK (the maker's device-token SDK, not served), under the R8 name
// the app calls: the start of the SDK's worker threads.
package com.tencent.obdarel.sdk.base;

public final class y2 {
    public static void a() {
        l_2.b.getClass();
    }
}
