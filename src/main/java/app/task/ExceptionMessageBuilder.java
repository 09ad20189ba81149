package app.task;

import android.util.Log;

/** Outlined log and string helpers shared by several call sites. */
public final class ExceptionMessageBuilder {
    private ExceptionMessageBuilder() {}

    /** Logs prefix + code at info level under tag. */
    public static void logCode(int code, String prefix, String tag) {
        Log.i(tag, prefix + code);
    }

    /** Logs label + value at info level under tag. */
    public static void log(int value, String label, String tag) {
        Log.i(tag, label + value);
    }

    /** Logs the four parts joined at error level under tag. */
    public static void log(String a, String b, String c, String d, String tag) {
        Log.e(tag, a + b + c + d);
    }

    /** Writes an error line for a code with its message and detail. */
    public static void report(int code, String message, String detail) {
        Log.e("ExceptionReport", message + code + (detail == null || detail.isEmpty() ? "" : " " + detail));
    }

    /** Builds an exception message from a prefix and a detail. */
    public static String concat(String prefix, String detail) {
        return prefix + detail;
    }

    /** Starts a + b + c + d + e, for the caller to go on appending. */
    public static StringBuilder concat(String a, String b, String c, String d, String e) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        sb.append(e);
        return sb;
    }

    /** Appends three parts to the builder and gives its text. */
    public static String join(StringBuilder builder, String a, String b, String c) {
        return builder.append(a).append(b).append(c).toString();
    }

    /** Joins four message parts. */
    public static String concat(String a, String b, String c, String d) {
        return a + b + c + d;
    }
}
