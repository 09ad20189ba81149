// Stand-in for the qmethod pandoraex privacy-call wrapper of the same name (Tencent SDK, not served):
// the historical process-exit records of a package, under its R8 name.
package com.tencent.qmethod.pandoraex.monitor;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;

import java.util.List;

public final class d_2 {
    private d_2() {
    }

    public static List<ApplicationExitInfo> w(ActivityManager am, String packageName) {
        return am.getHistoricalProcessExitReasons(packageName, 0, 0);
    }
}
