/*
 * Sends crash-report messages to the shared Logger under one tag. Every helper funnels into log,
 * which filters by level, builds the text with format and then calls the matching Logger method. A
 * message is dropped when its LogState value is greater than the logger's current level value.
 * logThrowable runs the same check first, so a stack trace string is built only when the message
 * will be kept.
 */
package com.tencent.bugly.proguard;

import app.task.ExceptionMessageBuilder;
import com.tencent.rmonitor.common.logger.LogState;
import com.tencent.rmonitor.common.logger.Logger;

import java.util.Locale;

public class BuglyLog {

    /**
     * Public and not final, so each call reads it afresh: reassigning it changes the tag on every
     * later message.
     */
    public static String TAG = "CrashReport";
    public BuglyLog() {
    }

    /**
     * Returns true only when a message was handed to the logger. A filtered state, or a state
     * outside the four handled cases, yields false.
     */
    public static boolean log(LogState state, String log, Object... extras) {
        Logger logger = Logger.INSTANCE;
        if (logger.getLogLevel().getValue() < state.getValue()) {
            return false;
        }
        String logStr = format(log, extras);
        switch (state) {
            case INFO:
                logger.i(TAG, logStr);
                return true;
            case DEBUG:
                logger.d(TAG, logStr);
                return true;
            case WARN:
                logger.w(TAG, logStr);
                return true;
            case ERROR:
                logger.e(TAG, logStr);
                return true;
            default:
                return false;
        }
    }

    public static boolean logThrowable(LogState state, Throwable throwable) {
        if (Logger.INSTANCE.getLogLevel().getValue() < state.getValue()) {
            return false;
        }
        // No extras are passed, so format returns the stack trace unchanged and any percent signs
        // in it are never read as format specifiers.
        return BuglyLog.log(state, StackTraces.getStackTraceString(throwable));
    }

    public static boolean debug(String log, Object ... extras) {
        return BuglyLog.log(LogState.DEBUG, log, extras);
    }

    public static boolean debugWithClass(Class<?> cls, String log, Object ... extras) {
        // The prefix is added before formatting. With cls Foo, "x=%d" and 3, the result is "[Foo]
        // x=3".
        return BuglyLog.log(LogState.DEBUG, ExceptionMessageBuilder.concat("[", cls.getSimpleName(), "] ", log), extras);
    }

    public static boolean info(String log, Object ... extras) {
        return BuglyLog.log(LogState.INFO, log, extras);
    }

    public static boolean logInfo(String log, Object ... extras) {
        return BuglyLog.log(LogState.INFO, log, extras);
    }

    public static boolean infoWithClass(Class<?> cls, String log, Object ... extras) {
       return BuglyLog.log(LogState.INFO, ExceptionMessageBuilder.concat("[", cls.getSimpleName(), "] ", log), extras);
    }

    public static boolean warn(String log, Object ... extras) {
        return BuglyLog.log(LogState.WARN, log, extras);
    }

    public static boolean warnWithClass(Class<?> cls, String log, Object ... extras) {
        return BuglyLog.log(LogState.WARN, ExceptionMessageBuilder.concat("[", cls.getSimpleName(), "] ", log), extras);
    }

    public static boolean warnThrowable(Throwable throwable) {
        return BuglyLog.logThrowable(LogState.WARN, throwable);
    }

    public static boolean error(String log, Object ... extras) {
        return BuglyLog.log(LogState.ERROR, log, extras);
    }

    public static boolean errorWithClass(Class<?> cls, String log, Object ... extras) {
        return BuglyLog.log(LogState.ERROR, ExceptionMessageBuilder.concat("[", cls.getSimpleName(), "] ", log), extras);
    }

    public static boolean errorThrowable(Throwable throwable) {
        return BuglyLog.logThrowable(LogState.ERROR, throwable);
    }

    /**
     * Without extras the pattern comes back as is, so "100%" survives. Locale.US keeps numbers the
     * same whatever the device locale, and a null pattern becomes the text "null".
     */
    public static String format(String log, Object ... extras) {
        if (log == null) {
            return "null";
        }
        if (extras != null && extras.length != 0) {
            return String.format(Locale.US, log, extras);
        }
        return log;
    }

}
