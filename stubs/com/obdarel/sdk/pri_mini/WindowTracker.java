// Stand-in for the overseas risk SDK (the maker's, not served): the activities whose window
// ActivityLifecycleHandler2 has hooked (weak keys).
package com.obdarel.sdk.pri_mini;

import java.util.WeakHashMap;

public final class WindowTracker {
    public static final WeakHashMap windows = new WeakHashMap();

    private WindowTracker() {
    }
}
