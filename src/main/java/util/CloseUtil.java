package util;

import android.util.Log;

/**
 * Takes the failures of actions that run where no caller waits for them (SessionState.runOrDefer's
 * immediate actions): they are logged, and go no further.
 */
public final class CloseUtil {
    private CloseUtil() {
    }

    public static void handle(Throwable error) {
        Log.e("CloseUtil", "action failed", error);
    }
}
