// Stand-in for RMonitor's fd-leak monitor (Tencent's, not served): no monitoring runs on the host;
// it keeps the listener it was made with. The plugin factory's instance has none.
package com.tencent.rmonitor.fd;

import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;

public class FdLeakMonitor extends QAPMMonitorPlugin {
    private static volatile FdLeakMonitor instance;
    public final IFdLeakListener listener;

    public FdLeakMonitor(IFdLeakListener listener) {
        this.listener = listener;
    }

    /** The one instance the plugin factory hands out, made on first use. */
    public static FdLeakMonitor getInstance() {
        if (instance == null) {
            synchronized (FdLeakMonitor.class) {
                if (instance == null) instance = new FdLeakMonitor(null);
            }
        }
        return instance;
    }
}
