/*
 * Logging helpers that write only after setEnabled(true) and prefix each tag with "CMCC-SDK:".
 * Verbose output goes through ParcelHelper, the rest through Android Log.
 */
package com.cmic.gen.sdk;

import android.util.Log;

import app.util.ParcelHelper;

public class SdkLogger {

    private static final SdkLogger INSTANCE = new SdkLogger();

    private static boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        SdkLogger.enabled = enabled;
    }

    public static void logError(String tag, String msg) {
        if (enabled) {
            // Concatenating with "" turns a null msg into the text "null" instead of passing null
            // on.
            Log.e("CMCC-SDK:" + tag, "" + msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (enabled) {
            Log.i("CMCC-SDK:" + tag, "" + msg);
        }
    }

    public static void logVerbose(String tag, String msg) {
        if (enabled) {
            ParcelHelper.log("", msg, "CMCC-SDK:" + tag);
        }
    }
}
