// Stand-in for Bugly's battery element metric plugin (Tencent's, not served): a monitor plugin that
// RMonitor's plugin factory makes; no monitoring runs on the host.
package com.tencent.bugly.battery.plugins;

import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;

public class BatteryElementMetricPlugin extends QAPMMonitorPlugin {
}
