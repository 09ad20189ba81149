// Stand-in for the overseas Turing SDK (the maker's device-token SDK, not served), under the R8 name
// the app calls: the holder of an id the app may set before init.
package com.obdarel.sdk.pri_mini;

import java.util.concurrent.atomic.AtomicReference;

public final class b_2 {
    public static final AtomicReference<String> a = new AtomicReference<>(null);
}
