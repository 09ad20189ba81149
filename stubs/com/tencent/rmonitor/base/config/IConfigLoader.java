// Stand-in for RMonitor's config loader interface (Tencent's, not served): why a config load runs.
package com.tencent.rmonitor.base.config;

public interface IConfigLoader {
    enum LoadReason {
        INIT, USER_CHANGED, PERIODIC, FORCE
    }
}
