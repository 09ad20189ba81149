/*
 * Runnable that carries the context, app id and debug flag into CrashReport.initCrashReport, first
 * calling GameAgent.access$300 and then reading GameAgent.delay at run time.
 */
package com.tencent.bugly.agent;

import android.content.Context;

import com.tencent.feedback.eup.CrashReport;

/**
 * 异步初始化CrashReport
 */
public final class CrashReportInitTask implements Runnable {
    public final Context context;
    public final String appId;
    public final boolean debugMode;

    public CrashReportInitTask(Context context, String appId, boolean isDebugMode) {
        this.context = context;
        this.appId = appId;
        this.debugMode = isDebugMode;
    }

    @Override
    public final void run() {
        // The delay is read only after this call returns, so the value passed on is whatever
        // GameAgent holds at that point.
        GameAgent.access$300();
        long delay = GameAgent.delay;
        CrashReport.initCrashReport(context, appId, debugMode, null, delay);
    }
}
