// Stand-in for Bugly's traffic plugin (Tencent's, not served): a monitor plugin that
// RMonitor's plugin factory makes; no monitoring runs on the host.
package com.tencent.bugly.traffic;

import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;

public class TrafficPlugin extends QAPMMonitorPlugin {
}
