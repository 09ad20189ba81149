// Stand-in for the overseas Turing SDK (the maker's device-token SDK, not served), under the R8 name
// the app calls: the in-memory token (c) and its lock holder.
package com.obdarel.sdk.pri_mini;

import java.util.concurrent.atomic.AtomicReference;

public final class c0_2 {
    public static final Object a_5 = new Object();
    public static final AtomicReference<Object> c = new AtomicReference<>(null);
}
