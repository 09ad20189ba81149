/*
 * Reacts to foreground and background switches, and two static fields of ProcessDiagnostics link
 * the two branches. Going to the background stores an elapsedRealtime anchor in sessionStartMs and
 * queues a BackgroundAnchorSaver with wall time and pid. Returning reads and zeroes sessionStartMs
 * and bgEnterPssKb, then queues a ForegroundRecorder only when an anchor existed. Both branches
 * record only when KeepAliveUtils.shouldRecord allows it for the application context.
 */
package com.tencent.callenia.app;

import android.content.Context;
import android.os.SystemClock;

import app.keepalive.BackgroundAnchorSaver;
import app.keepalive.ForegroundRecorder;
import app.keepalive.ProcessDiagnostics;
import app.util4.KeepAliveUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 应用前后台切换监听：回到前台时提交后台期间的记录，进入后台时记下时间锚点。
 */
public final class AppForegroundListener implements Function1<Object, Object> {
    public final CalleNiaApplication app;

    public AppForegroundListener(CalleNiaApplication app) {
        this.app = app;
    }

    @Override
    public final Object invoke(Object value) {
        Context context = this.app;
        // The argument must be a non-null Boolean; null or another type throws here.
        boolean isForeground = (Boolean) value;
        if (isForeground) {
            // Set on every foreground switch, before and regardless of the shouldRecord check.
            ProcessDiagnostics.setStartupSource("foreground_activity");
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                context = applicationContext;
            }
            if (KeepAliveUtils.shouldRecord(context)) {
                long backgroundElapsed = ProcessDiagnostics.sessionStartMs;
                long backgroundStamp = ProcessDiagnostics.bgEnterPssKb;
                // Zeroing before queuing means a second foreground switch in a row reads 0 and
                // queues nothing.
                ProcessDiagnostics.sessionStartMs = 0L;
                ProcessDiagnostics.bgEnterPssKb = 0L;
                if (backgroundElapsed > 0L) {
                    ProcessDiagnostics.executor.execute(new ForegroundRecorder(context, backgroundElapsed, backgroundStamp));
                }
            }
        } else {
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                context = applicationContext;
            }
            if (KeepAliveUtils.shouldRecord(context)) {
                int myPid = android.os.Process.myPid();
                // The monotonic clock is used for the stored anchor, so wall-clock changes while
                // in the background do not affect it.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                long currentTimeMillis = System.currentTimeMillis();
                ProcessDiagnostics.sessionStartMs = elapsedRealtime;
                ProcessDiagnostics.executor.execute(new BackgroundAnchorSaver(context, currentTimeMillis, myPid));
            }
        }
        return Unit.INSTANCE;
    }
}
