// Stand-in for the qmethod pandoraex privacy-call wrapper of the same name (Tencent SDK, not served):
// runtime permission requests, under its R8 name.
package com.tencent.qmethod.pandoraex.monitor;

import android.app.Activity;

public class x_2 {
    protected x_2() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
