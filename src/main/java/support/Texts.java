package support;

import android.util.Log;

/** Outlined log and string helpers shared by several call sites. */
public final class Texts {
    private Texts() {}

    /** Logs prefix + value at warning level under tag. */
    public static void logJoined(String prefix, String value, String tag) {
        Log.w(tag, prefix + value);
    }

    /** Starts prefix + first + middle + second + suffix, for the caller to go on appending. */
    public static StringBuilder countsBuilder(int first, int second, String prefix, String middle, String suffix) {
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        sb.append(first);
        sb.append(middle);
        sb.append(second);
        sb.append(suffix);
        return sb;
    }
}
