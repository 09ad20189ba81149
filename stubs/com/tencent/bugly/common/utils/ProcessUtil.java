// Stand-in for Bugly's process helper (Tencent's, not served): the main process carries the
// package's name.
package com.tencent.bugly.common.utils;

import android.app.Application;
import android.content.Context;

public final class ProcessUtil {
    private ProcessUtil() {
    }

    public static boolean isMainProcess(Context context) {
        if (context == null) return true;
        return context.getPackageName().equals(Application.getProcessName());
    }
}
