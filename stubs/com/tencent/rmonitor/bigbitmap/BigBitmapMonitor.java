// Stand-in for RMonitor's big-bitmap monitor (Tencent's, not served): a monitor plugin that
// RMonitor's plugin factory makes; no monitoring runs on the host.
package com.tencent.rmonitor.bigbitmap;

import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;

public class BigBitmapMonitor extends QAPMMonitorPlugin {
    private static volatile BigBitmapMonitor instance;

    /** The one instance, made on first use. */
    public static BigBitmapMonitor getInstance() {
        if (instance == null) {
            synchronized (BigBitmapMonitor.class) {
                if (instance == null) instance = new BigBitmapMonitor();
            }
        }
        return instance;
    }
}
