/*
 * Formats varargs into one string and sends it to Logcat and to an optional listener. Each level
 * is gated by the static flags in LogConfig.
 */
package com.zalvetia.sdk;

import android.util.Log;

import com.zalvetia.sdk.listener.OneKeyLoginLogListener;

/**
 * log日志工具类
 */
public abstract class OneKeyLoginLogger {

    /**
     * Only one listener is held: setting another replaces it, and setting null stops forwarding.
     */
    private static OneKeyLoginLogListener logListener;

    public static void setLogListener(OneKeyLoginLogListener listener) {
        OneKeyLoginLogger.logListener = listener;
    }

    /**
     * Error, warn and debug reach the listener even when logEnabled is false, because logEnabled
     * gates only Logcat.
     */
    public static void logError(String tag ,Object... msg) {
        String msgString = join(msg);
        if (LogConfig.logEnabled) {
            Log.e(tag, msgString);
        }
        if (logListener != null) {
            logListener.onLog("e", tag, msgString);
        }
    }

    /**
     * Verbose is gated as a whole: with verboseLogEnabled false, neither Logcat nor the listener
     * gets it, and logEnabled plays no part.
     */
    public static void logVerbose(String tag ,Object... msg) {
        String msgString = join(msg);
        if (LogConfig.verboseLogEnabled) {
            Log.v(tag, msgString);
            if (logListener != null) {
                logListener.onLog("v", tag, msgString);
            }
        }
    }

    public static void logWarn(String tag ,Object... msg) {
        String msgString = join(msg);
        if (LogConfig.logEnabled) {
            Log.w(tag, msgString);
        }
        if (logListener != null) {
            logListener.onLog("w", tag, msgString);
        }
    }

    public static void logDebug(String tag ,Object... msg) {
        String msgString = join(msg);
        if (LogConfig.logEnabled) {
            Log.d(tag, msgString);
        }
        if (logListener != null) {
            logListener.onLog("d", tag, msgString);
        }
    }

    /**
     * Appends each element followed by "**", so ("a", 1) gives "a**1**". A null element appears as
     * "null", and a null array gives an empty string.
     */
    private static String join(Object... msg) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            if (msg != null) {
                for (Object str : msg) {
                    stringBuilder.append(str);
                    stringBuilder.append("**");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

}
