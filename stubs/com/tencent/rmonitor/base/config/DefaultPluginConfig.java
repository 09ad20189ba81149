// Stand-in for RMonitor's default plugin config (Tencent's, not served): a plugin config section,
// known by its plugin name.
package com.tencent.rmonitor.base.config;

import com.tencent.rmonitor.base.config.data.RPluginConfig;

public class DefaultPluginConfig extends RPluginConfig {
    public DefaultPluginConfig(String pluginName) {
        super(pluginName);
    }

    /** Reports made so far by the plugin (kept in SharedPreferences as count_plugin_<name>). */
    public int curReportNum;
}
