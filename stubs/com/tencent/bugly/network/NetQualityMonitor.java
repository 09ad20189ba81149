// Stand-in for Bugly's network quality monitor (Tencent's, not served): a monitor plugin that
// RMonitor's plugin factory makes; no monitoring runs on the host.
package com.tencent.bugly.network;

import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;

public class NetQualityMonitor extends QAPMMonitorPlugin {
}
