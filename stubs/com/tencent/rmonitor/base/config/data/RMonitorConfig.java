// Stand-in for RMonitor's whole config (Tencent's, not served): the global sample ratio and the
// config sections by name, each made once by the registered creators (ConfigCreators).
package com.tencent.rmonitor.base.config.data;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RMonitorConfig {
    public float sampleRatio = 1f;
    private final Map<String, RBaseConfig> configs = new ConcurrentHashMap<>();

    /** The section named [name], or null when no creator knows it. */
    public synchronized RBaseConfig getConfig(String name) {
        if (name == null) return null;
        RBaseConfig config = configs.get(name);
        if (config == null) {
            config = ConfigCreators.creatorProxy.createConfig(name);
            if (config != null) configs.put(name, config);
        }
        return config;
    }
}
