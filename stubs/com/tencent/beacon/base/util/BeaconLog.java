// Stand-in for the Beacon SDK's logger (com.tencent.beacon.base.util.BeaconLog, not in the tree):
// lines go to logcat under the tag "beacon".
package com.tencent.beacon.base.util;

import android.util.Log;

public final class BeaconLog {
    private static final String TAG = "beacon";

    private BeaconLog() {
    }

    public static void debug(String format, Object... args) {
        Log.d(TAG, args.length == 0 ? format : String.format(format, args));
    }

    public static void error(String tag, String message) {
        Log.e(TAG, tag + " " + message);
    }

    public static void error(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }
}
