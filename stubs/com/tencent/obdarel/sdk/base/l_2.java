// Stand-in for the domestic Turing SDK (the maker's device-token SDK, not served), under the R8 name
// the app calls: the SDK's worker threads (a: fetches, b: quick tasks).
package com.tencent.obdarel.sdk.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class l_2 {
    public static final ExecutorService a = Executors.newCachedThreadPool();
    public static final ExecutorService b = Executors.newSingleThreadExecutor();
}
