// Stand-in for the Qimei SDK's config store (com.tencent.qimei.config, not in the tree): one
// ConfigState per app key.
package com.tencent.qimei.config;

import com.tencent.qimei.state.ConfigState;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ConfigStore {
    private static final Map<String, ConfigStore> STORES = new ConcurrentHashMap<>();
    public final ConfigState state = new ConfigState();

    public static ConfigStore getInstance(String appId) {
        return STORES.computeIfAbsent(appId == null ? "" : appId, k -> new ConfigStore());
    }
}
