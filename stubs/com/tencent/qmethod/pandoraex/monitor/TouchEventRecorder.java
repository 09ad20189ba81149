// Stand-in for the qmethod pandoraex privacy-call wrapper of the same name (Tencent SDK, not served):
// remembers when the user last touched the app.
package com.tencent.qmethod.pandoraex.monitor;

import android.os.SystemClock;

public final class TouchEventRecorder {
    public static volatile long lastTouchElapsedMs = 0L;

    private TouchEventRecorder() {
    }

    public static void recordTouch() {
        lastTouchElapsedMs = SystemClock.elapsedRealtime();
    }
}
