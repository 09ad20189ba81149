// Stand-in for the Bugly SDK's shared OkHttp listener factory (Tencent's, not served): one
// ToggleableListenerFactory for all clients Bugly configures.
package com.tencent.bugly.network;

import com.tencent.bugly.proguard.ListenerConfig;
import com.tencent.bugly.proguard.ToggleableListenerFactory;

public final class BuglyListenerFactory {
    private static final ToggleableListenerFactory INSTANCE = new ToggleableListenerFactory(new ListenerConfig());

    private BuglyListenerFactory() {
    }

    public static ToggleableListenerFactory getInstance() {
        return INSTANCE;
    }
}
