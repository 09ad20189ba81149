// Stand-in for RMonitor's main-looper lag monitor (Tencent's, not served): a monitor plugin that
// RMonitor's plugin factory makes; no monitoring runs on the host.
package com.tencent.rmonitor.looper;

import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;

public class LooperMonitor extends QAPMMonitorPlugin {
}
