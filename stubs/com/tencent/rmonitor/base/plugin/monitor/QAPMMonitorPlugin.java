// Stand-in for RMonitor's monitor-plugin base (Tencent's, not served): what RMonitor's plugin factory
// makes for a plugin config; no monitoring runs on the host, so a plugin holds nothing.
package com.tencent.rmonitor.base.plugin.monitor;

public abstract class QAPMMonitorPlugin {
}
