package com.landalia.sdk;

import android.util.Log;

/**
 * Log of the LandaLia SDK: every level goes to android.util.Log under one tag.
 */
public final class LandaLiaLog {
    private static final String TAG = "LandaLia";

    private LandaLiaLog() {
    }

    public static void verbose(String message) {
        Log.v(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
