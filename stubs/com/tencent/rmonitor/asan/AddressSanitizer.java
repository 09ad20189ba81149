// Stand-in for RMonitor's address sanitizer (Tencent's, not served): a monitor plugin that
// RMonitor's plugin factory makes; no monitoring runs on the host.
package com.tencent.rmonitor.asan;

import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;

public class AddressSanitizer extends QAPMMonitorPlugin {
    private static volatile AddressSanitizer instance;

    /** The one instance, made on first use. */
    public static AddressSanitizer getInstance() {
        if (instance == null) {
            synchronized (AddressSanitizer.class) {
                if (instance == null) instance = new AddressSanitizer();
            }
        }
        return instance;
    }
}
