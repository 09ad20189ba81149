// Stand-in for the qmethod monitor SDK's reporter (com.tencent.qmethod.monitor.report, not served):
// the background thread on which monitor reports are prepared.
package com.tencent.qmethod.monitor.report;

import android.os.Handler;
import android.os.HandlerThread;

public final class PMonitorReporter {
    private static final HandlerThread THREAD = new HandlerThread("pmonitor-reporter");

    static {
        THREAD.start();
    }

    public static final Handler handler = new Handler(THREAD.getLooper());

    private PMonitorReporter() {
    }
}
