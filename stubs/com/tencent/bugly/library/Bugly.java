// Stand-in for the Bugly crash SDK's entry class (Tencent's, not served). init keeps the
// settings and installs an uncaught-exception handler that writes each crash, with the app id,
// user id and unique id current at that time, to files/bugly_crash/<time>.txt before passing
// the crash on to the handler that was there before.
package com.tencent.bugly.library;

import android.content.Context;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

public final class Bugly {
    private static volatile BuglyBuilder builder;
    private static volatile File crashDir;

    private Bugly() {
    }

    public static synchronized void init(Context context, BuglyBuilder settings) {
        if (builder != null) {
            return;
        }
        builder = settings;
        crashDir = new File(context.getFilesDir(), "bugly_crash");
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            record(thread, error);
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
    }

    public static BuglyBuilder settings() {
        return builder;
    }

    public static void updateUserId(Context context, String userId) {
        if (builder != null) builder.userId = userId;
    }

    public static void updateUniqueId(Context context, String uniqueId) {
        if (builder != null) builder.uniqueId = uniqueId;
    }

    /** Writes one crash record; returns its file, or null when Bugly was not initialised. */
    public static File record(Thread thread, Throwable error) {
        BuglyBuilder b = builder;
        File dir = crashDir;
        if (b == null || dir == null) return null;
        dir.mkdirs();
        File out = new File(dir, System.currentTimeMillis() + ".txt");
        try (PrintWriter w = new PrintWriter(new FileWriter(out))) {
            w.println("appId=" + b.appId + " userId=" + b.userId + " uniqueId=" + b.uniqueId
                    + " version=" + b.appVersion + " thread=" + thread.getName());
            error.printStackTrace(w);
        } catch (java.io.IOException e) {
            return null;
        }
        return out;
    }
}
