// Stand-in for the domestic Turing SDK (the maker's device-token SDK, not served), under the R8 name
// the app calls: the holder of an id the app may set before init.
package com.tencent.obdarel.sdk.base;

import java.util.concurrent.atomic.AtomicReference;

public final class a_2 {
    public static final AtomicReference<String> a = new AtomicReference<>(null);
}
