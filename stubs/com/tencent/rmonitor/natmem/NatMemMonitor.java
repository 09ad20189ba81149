// Stand-in for RMonitor's native memory monitor (Tencent's, not served): a monitor plugin that
// RMonitor's plugin factory makes; no monitoring runs on the host.
package com.tencent.rmonitor.natmem;

import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;

public class NatMemMonitor extends QAPMMonitorPlugin {
    private static volatile NatMemMonitor instance;

    /** The one instance, made on first use. */
    public static NatMemMonitor getInstance() {
        if (instance == null) {
            synchronized (NatMemMonitor.class) {
                if (instance == null) instance = new NatMemMonitor();
            }
        }
        return instance;
    }
}
