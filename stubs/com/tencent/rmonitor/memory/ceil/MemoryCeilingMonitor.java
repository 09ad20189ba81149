// Stand-in for RMonitor's Java memory ceiling monitor (Tencent's, not served): a monitor plugin that
// RMonitor's plugin factory makes; no monitoring runs on the host.
package com.tencent.rmonitor.memory.ceil;

import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;

public class MemoryCeilingMonitor extends QAPMMonitorPlugin {
    private static volatile MemoryCeilingMonitor instance;

    /** The one instance, made on first use. */
    public static MemoryCeilingMonitor getInstance() {
        if (instance == null) {
            synchronized (MemoryCeilingMonitor.class) {
                if (instance == null) instance = new MemoryCeilingMonitor();
            }
        }
        return instance;
    }
}
