// Stand-in for the overseas Turing SDK (the maker's device-token SDK, not served), under the R8 name
// the app calls: the start of the SDK's worker threads.
package com.obdarel.sdk.pri_mini;

public final class X0_2 {
    public static void a() {
        m_2.b.getClass();
    }
}
