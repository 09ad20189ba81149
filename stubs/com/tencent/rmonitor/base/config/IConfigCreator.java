// Stand-in for RMonitor's config factory interface (Tencent's, not served): makes the config of a
// section by its key, or null for keys it does not know.
package com.tencent.rmonitor.base.config;

import com.tencent.rmonitor.base.config.data.RBaseConfig;
import com.tencent.rmonitor.base.config.data.RPluginConfig;

public interface IConfigCreator {
    RBaseConfig createConfig(String bizKey);

    RPluginConfig createPluginConfig(String bizKey);
}
