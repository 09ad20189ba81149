// Stand-in for RMonitor's page launch plugin (Tencent's, not served): a monitor plugin that
// RMonitor's plugin factory makes; no monitoring runs on the host.
package com.tencent.rmonitor.pagelaunch;

import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;

public class PageLaunchPlugin extends QAPMMonitorPlugin {
}
