package com.melsatra.insta360micsdk.internal;

import Jb.D_2;
import Jb.h0_2;

/** Tracks the last activity and runs a timeout loop in a given scope. */
public final class ActivityWatchdog {

    public final long timeoutMillis;
    public final long intervalMillis;
    public final RetransmitRequestCoroutine source;
    public final WatchdogTimeoutCoroutine sink;
    public long lastActivity;
    public Fb.l_2 lastMark;
    public h0_2 timeoutJob;

    public ActivityWatchdog(long timeoutMillis, long intervalMillis,
                            RetransmitRequestCoroutine source, WatchdogTimeoutCoroutine sink) {
        this.timeoutMillis = timeoutMillis;
        this.intervalMillis = intervalMillis;
        this.source = source;
        this.sink = sink;
        this.lastActivity = Fb.k_2.a();
    }

    /**
     * Returns null until a mark has been set; start clears the mark.
     */
    public final Long elapsedSinceMark() {
        Fb.l_2 mark = this.lastMark;
        if (mark != null) {
            return Fb.b_2.d(Fb.m_2.a(((Fb.m_2) mark).b));
        }
        return null;
    }

    public final void touch() {
        this.lastActivity = Fb.k_2.a();
    }

    public final void cancelJob() {
        h0_2 job = this.timeoutJob;
        if (job != null) {
            job.c(null);
        }
        this.timeoutJob = null;
    }

    public final void start(Jb.z_2 scope) {
        // Cancels any earlier loop first so only one timeout job runs per watchdog.
        cancelJob();
        this.lastActivity = Fb.k_2.a();
        this.lastMark = null;
        // Ten times the timeout, but at least 3000
        long scaled = timeoutMillis * 10L;
        long limit = scaled < 3000L ? 3000L : scaled;
        this.timeoutJob = D_2.r(scope, null, null, new WatchdogWakeLoop(this, limit, null), 3);
    }
}
