// Stand-in for Bugly's battery element plugin (Tencent's, not served): a monitor plugin that
// RMonitor's plugin factory makes; no monitoring runs on the host.
package com.tencent.bugly.battery.plugins;

import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;

public class BatteryElementPlugin extends QAPMMonitorPlugin {
}
