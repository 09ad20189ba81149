// Stand-in for the domestic risk SDK (the maker's, not served): whether windows are to be kept secure
// (flag, off unless set) and the windows ActivityWindowGuard made secure itself (weak keys).
package com.tencent.obdarel.sdk.base;

import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class WindowFlagRegistry {
    public static final AtomicBoolean flag = new AtomicBoolean(false);
    public static final WeakHashMap windows = new WeakHashMap();

    private WindowFlagRegistry() {
    }
}
