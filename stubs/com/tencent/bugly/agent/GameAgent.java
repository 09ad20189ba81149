// Stand-in for Bugly's game-engine agent (Tencent's, not in the tree): the delay with which the
// crash report is initialised, and the synthetic accessor its init task (CrashReportInitTask)
// calls before reading it; the agent's own preparation has nothing to do on the host.
package com.tencent.bugly.agent;

public final class GameAgent {
    public static long delay;

    private GameAgent() {
    }

    public static void access$300() {
    }
}
