// Stand-in for the qmethod pandoraex privacy-call wrapper of the same name (Tencent SDK, not served):
// user interaction from an activity's onUserInteraction, under its R8 name.
package com.tencent.qmethod.pandoraex.monitor;

public final class G_2 {
    private G_2() {
    }

    public static void a() {
        TouchEventRecorder.recordTouch();
    }
}
