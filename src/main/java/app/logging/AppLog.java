package app.logging;

import android.util.Log;

/** Log-level checks for the camera code's "CXCP" log tag. */
public final class AppLog {
    public static final String TAG = "CXCP";

    private AppLog() {}

    public static boolean isErrorEnabled() {
        return Log.isLoggable(TAG, Log.ERROR);
    }

    /** Whether debug lines of the given tag are logged. */
    public static boolean isDebugEnabled(String tag) {
        return Log.isLoggable(tag, Log.DEBUG);
    }
}
