// Stand-in for the domestic Turing SDK (the maker's device-token SDK, not served), under the R8 name
// the app calls: the in-memory token (c) and its lock holder.
package com.tencent.obdarel.sdk.base;

import java.util.concurrent.atomic.AtomicReference;

public final class i0_2 {
    public static final Object a_5 = new Object();
    public static final AtomicReference<Object> c = new AtomicReference<>(null);
}
