// Stand-in for the domestic Turing SDK (the maker's device-token SDK, not served), under the R8 name
// the app calls: the init timer e (b() marks the start of an init).
package com.tencent.obdarel.sdk.base;

public final class m_2 {
    public static final m_2 e = new m_2();
    public volatile long a;

    public void b() {
        a = System.currentTimeMillis();
    }
}
