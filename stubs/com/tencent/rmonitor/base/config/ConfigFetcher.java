// Stand-in for RMonitor's remote-config fetcher (Tencent's, not served; there is no RMonitor
// config server here): on its config thread, a load reads the config last stored under
// "rmonitor_config" in the common preferences and keeps it with the reason of the load. A config
// section asked for by name is made by the registered creators (ConfigCreators) and read from
// that stored config, once.
package com.tencent.rmonitor.base.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.tencent.bugly.common.meta.UserMeta;
import com.tencent.bugly.common.utils.ContextUtil;
import com.tencent.rmonitor.base.config.data.ConfigCreators;
import com.tencent.rmonitor.base.config.data.RBaseConfig;

public final class ConfigFetcher {
    private static final ConfigFetcher INSTANCE = new ConfigFetcher();
    private volatile UserMeta userMeta;
    private volatile Handler handler;
    public volatile String lastConfig;
    public volatile IConfigLoader.LoadReason lastReason;

    public static ConfigFetcher getInstance() {
        return INSTANCE;
    }

    private final java.util.Map<String, RBaseConfig> configs = new java.util.concurrent.ConcurrentHashMap<>();

    public RBaseConfig getConfig(String name) {
        RBaseConfig config = configs.get(name);
        if (config != null) return config;
        synchronized (configs) {
            config = configs.get(name);
            if (config != null) return config;
            config = ConfigCreators.creatorProxy.createConfig(name);
            if (config == null) return null;
            String stored = lastConfig;
            Context context = ContextUtil.getGlobalContext();
            if (stored == null && context != null) {
                stored = context.getSharedPreferences("BUGLY_COMMON_VALUES", Context.MODE_PRIVATE).getString("rmonitor_config", null);
            }
            if (stored != null) {
                try {
                    config.parseConfig(new org.json.JSONObject(stored));
                } catch (org.json.JSONException ignored) {
                    // a stored config that can't be read leaves the section's defaults
                }
            }
            configs.put(name, config);
            return config;
        }
    }

    public void setUserMeta(UserMeta meta) {
        userMeta = meta;
    }

    public UserMeta getUserMeta() {
        return userMeta;
    }

    public void initConfigThread(Looper looper) {
        handler = new Handler(looper);
    }

    public void loadConfig(IConfigLoader.LoadReason reason) {
        Runnable load = () -> {
            Context context = ContextUtil.getGlobalContext();
            lastConfig = context == null ? null
                    : context.getSharedPreferences("BUGLY_COMMON_VALUES", Context.MODE_PRIVATE).getString("rmonitor_config", null);
            lastReason = reason;
        };
        Handler h = handler;
        if (h != null) h.post(load); else load.run();
    }
}
