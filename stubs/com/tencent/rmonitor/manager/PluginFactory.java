// Stand-in for RMonitor's plugin factory interface (Tencent's, not served): makes the monitor
// plugin named by a plugin config, or null for a name it does not know.
package com.tencent.rmonitor.manager;

import com.tencent.rmonitor.base.config.DefaultPluginConfig;
import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;

public interface PluginFactory {
    QAPMMonitorPlugin createPlugin(DefaultPluginConfig config);
}
