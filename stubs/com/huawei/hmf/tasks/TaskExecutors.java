// Stand-in for the Huawei HMS tasks library (com.huawei.hmf.tasks, vendor SDK, not served): where completion listeners run.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TaskExecutors() {
    }

    public static Executor uiThread() {
        return MAIN::post;
    }
}
