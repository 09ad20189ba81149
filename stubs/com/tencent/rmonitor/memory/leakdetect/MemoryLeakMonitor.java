// Stand-in for RMonitor's activity leak monitor (Tencent's, not served): a monitor plugin that
// RMonitor's plugin factory makes; no monitoring runs on the host.
package com.tencent.rmonitor.memory.leakdetect;

import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;

public class MemoryLeakMonitor extends QAPMMonitorPlugin {
    private static volatile MemoryLeakMonitor instance;

    /** The one instance, made on first use. */
    public static MemoryLeakMonitor getInstance() {
        if (instance == null) {
            synchronized (MemoryLeakMonitor.class) {
                if (instance == null) instance = new MemoryLeakMonitor();
            }
        }
        return instance;
    }
}
