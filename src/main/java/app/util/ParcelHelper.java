package app.util;

import android.util.Log;

/** Outlined log and string helpers shared by several call sites. */
public final class ParcelHelper {
    private ParcelHelper() {}

    /** Logs prefix + value at info level under tag. */
    public static void logDetail(String prefix, String value, String tag) {
        Log.i(tag, prefix + value);
    }

    /** Logs prefix + value at error level under tag. */
    public static void logFailure(String prefix, String value, String tag) {
        Log.e(tag, prefix + value);
    }

    /** Logs prefix + value at error level under tag. */
    public static void log(String prefix, String value, String tag) {
        Log.e(tag, prefix + value);
    }

    /** Starts prefix + first + middle + second + suffix, for the caller to go on appending. */
    public static StringBuilder joinLengths(int first, int second, String prefix, String middle, String suffix) {
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        sb.append(first);
        sb.append(middle);
        sb.append(second);
        sb.append(suffix);
        return sb;
    }
}
