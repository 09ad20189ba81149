// Stand-in for RMonitor's custom event monitor (Tencent's, not served): a monitor plugin that
// RMonitor's plugin factory makes; no monitoring runs on the host.
package com.tencent.rmonitor.metrics.event;

import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;

public class CustomEventMonitor extends QAPMMonitorPlugin {
}
