// Stand-in for Bugly/RMonitor's thread manager (Tencent's, not served): one background
// "RMonitor_monitor" handler thread and one "RMonitor_dump" handler thread, each started on first use.
package com.tencent.bugly.common.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public final class ThreadManager {
    private static HandlerThread thread;
    private static Handler handler;

    private ThreadManager() {
    }

    public static synchronized Looper getMonitorThreadLooper() {
        if (thread == null) {
            thread = new HandlerThread("RMonitor_monitor");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return thread.getLooper();
    }

    public static void runInMonitorThread(Runnable task, long delayMs) {
        getMonitorThreadLooper();
        handler.postDelayed(task, delayMs);
    }

    public static void cancelFromMonitorThread(Runnable task) {
        getMonitorThreadLooper();
        handler.removeCallbacks(task);
    }

    public static void runInMonitorThread(Runnable task) {
        runInMonitorThread(task, 0L);
    }

    private static Handler dumpHandler;

    private static synchronized Handler dumpHandler() {
        if (dumpHandler == null) {
            HandlerThread dump = new HandlerThread("RMonitor_dump");
            dump.start();
            dumpHandler = new Handler(dump.getLooper());
        }
        return dumpHandler;
    }

    public static void runInDumpThread(Runnable task, long delayMs) {
        dumpHandler().postDelayed(task, delayMs);
    }

    public static void runInDumpThread(Runnable task) {
        runInDumpThread(task, 0L);
    }

    public static void cancelFromDumpThread(Runnable task) {
        dumpHandler().removeCallbacks(task);
    }
}
