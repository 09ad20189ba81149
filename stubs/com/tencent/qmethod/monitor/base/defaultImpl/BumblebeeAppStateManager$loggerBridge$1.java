// Stand-in for an anonymous class of the qmethod monitor SDK's BumblebeeAppStateManager (Tencent's,
// not served): the log bridge that the app-state monitor's config (app/state/MonitorConfig) holds;
// lines go to logcat.
package com.tencent.qmethod.monitor.base.defaultImpl;

import android.util.Log;

public final class BumblebeeAppStateManager$loggerBridge$1 {
    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
