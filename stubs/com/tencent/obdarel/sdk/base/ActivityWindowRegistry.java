// Stand-in for the domestic risk SDK (the maker's, not served): the activities whose window
// ActivityWindowGuard has hooked (weak keys).
package com.tencent.obdarel.sdk.base;

import java.util.WeakHashMap;

public final class ActivityWindowRegistry {
    public static final WeakHashMap activityWindowMap = new WeakHashMap();

    private ActivityWindowRegistry() {
    }
}
