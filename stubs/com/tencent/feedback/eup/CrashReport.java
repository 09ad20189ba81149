// Stand-in for the Bugly/feedback crash-report entry (Tencent's, not served): init keeps the app
// id and settings; the user-info upload, reached by reflection, counts the uploads asked for
// (there is no report server here).
package com.tencent.feedback.eup;

import android.content.Context;
import java.util.concurrent.atomic.AtomicInteger;

public final class CrashReport {
    public static volatile String appId;
    public static volatile boolean debugMode;
    public static volatile long initDelay;
    public static final AtomicInteger userInfoUploads = new AtomicInteger();

    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean debugMode, Object strategy, long delay) {
        CrashReport.appId = appId;
        CrashReport.debugMode = debugMode;
        CrashReport.initDelay = delay;
    }

    private static void triggerUserInfoUpload() {
        userInfoUploads.incrementAndGet();
    }
}
