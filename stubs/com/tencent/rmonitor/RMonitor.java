// Stand-in for RMonitor's entry point (Tencent's performance monitor, not served): abolish switches
// the monitor off for the rest of the process (BackgroundTask kind 6).
package com.tencent.rmonitor;

public final class RMonitor {
    public static volatile boolean abolished;

    private RMonitor() {
    }

    public static void abolish() {
        abolished = true;
    }
}
