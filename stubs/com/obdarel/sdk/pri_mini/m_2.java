// Stand-in for the overseas Turing SDK (the maker's device-token SDK, not served), under the R8 name
// the app calls: the SDK's worker threads (a: fetches, b: quick tasks).
package com.obdarel.sdk.pri_mini;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class m_2 {
    public static final ExecutorService a = Executors.newCachedThreadPool();
    public static final ExecutorService b = Executors.newSingleThreadExecutor();
}
