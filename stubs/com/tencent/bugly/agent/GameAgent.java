// Stand-in for Bugly's game-engine agent (Tencent's, not in the tree): the delay with which the
// crash report is initialised, and the synthetic accessor its init task (CrashReportInitTask)
// calls before reading it, and exitApplication; the agent's own preparation has nothing to do on the host.
package com.tencent.bugly.agent;

public final class GameAgent {
    public static long delay;

    private GameAgent() {
    }

    public static void access$300() {
    }

    /** Ends the app's process (BackgroundTask kind 5). */
    public static void exitApplication() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
