// Stand-in for RMonitor's dropped-frame monitor (Tencent's, not served): a monitor plugin that
// RMonitor's plugin factory makes; no monitoring runs on the host.
package com.tencent.rmonitor.metrics.looper;

import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;

public class DropFrameMonitor extends QAPMMonitorPlugin {
}
