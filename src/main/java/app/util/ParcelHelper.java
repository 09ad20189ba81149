package app.util;

import android.util.Log;

import java.io.File;

/**
 * Log and string helpers that join a label with a value.
 */
public final class ParcelHelper {
    private ParcelHelper() {
    }

    public static void log(String label, String value, String tag) {
        Log.i(tag, label + value);
    }

    public static void logMessage(String label, String value, String tag) {
        Log.d(tag, label + value);
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    /** A builder holding the parts in order, ready for more to be appended. */
    public static StringBuilder newBuilder(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder;
    }
}
