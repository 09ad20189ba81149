// Stand-in for two library loggers R8 merged into one class (app.logging.LogHelper in the tree):
// CameraX's Logger (debug, isLogLevelEnabled, truncateTag) and the OPPO / HeyTap push SDK's log
// (logDebug, logError). Lines go to logcat.
package app.logging;

import android.util.Log;

public final class LogHelper {
  private static final String PUSH_TAG = "mcssdk";

  private LogHelper() {
  }

  public static void logDebug(String message) {
    Log.d(PUSH_TAG, String.valueOf(message));
  }

  public static void logDebug(String tag, String message) {
    Log.d(tag, String.valueOf(message));
  }

  public static void logError(String message) {
    Log.e(PUSH_TAG, String.valueOf(message));
  }

  public static void debug(String tag, String message) {
    Log.d(truncateTag(tag), message);
  }

  public static boolean isLogLevelEnabled(int level, String tag) {
    return Log.isLoggable(tag, level);
  }

  /** Log tags are at most 23 characters before API 26. */
  public static String truncateTag(String tag) {
    return tag.length() <= 23 ? tag : tag.substring(0, 23);
  }
}
