// Stand-in for RMonitor's memory quantile reporter (Tencent's, not served): reports the process's
// used Java heap as a share of its maximum to the log (BackgroundTask kind 8).
package com.tencent.rmonitor.metrics.memory;

import android.util.Log;

public final class MemQuantileReporter {
    private static final MemQuantileReporter INSTANCE = new MemQuantileReporter();

    public static MemQuantileReporter getInstance() {
        return INSTANCE;
    }

    public void reportQuantileEvent() {
        Runtime runtime = Runtime.getRuntime();
        long used = runtime.totalMemory() - runtime.freeMemory();
        Log.i("RMonitor_memory", "java heap used " + used + " of " + runtime.maxMemory());
    }
}
