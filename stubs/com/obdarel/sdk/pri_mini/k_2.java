// Stand-in for the overseas Turing SDK (the maker's device-token SDK, not served), under the R8 name
// the app calls: the init timer e (b() marks the start of an init).
package com.obdarel.sdk.pri_mini;

public final class k_2 {
    public static final k_2 e = new k_2();
    public volatile long a;

    public void b() {
        a = System.currentTimeMillis();
    }
}
