package app.task;

import android.util.Log;

/**
 * Log lines that join a label and a value: log writes "label value" under the tag, report writes an
 * error line for a code with its message and detail.
 */
public final class ExceptionMessageBuilder {
    private ExceptionMessageBuilder() {
    }

    public static void log(int value, String label, String tag) {
        Log.i(tag, label + value);
    }

    public static void report(int code, String message, String detail) {
        Log.e("ExceptionReport", message + code + (detail == null || detail.isEmpty() ? "" : " " + detail));
    }
}
