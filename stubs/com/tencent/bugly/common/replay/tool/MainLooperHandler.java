// Stand-in for Bugly's session-replay MainLooperHandler (Tencent's SDK class, not in the tree, not
// served): a handler on the main looper; a(task) runs the task on the main thread, at once when
// called there, else posted to it.
package com.tencent.bugly.common.replay.tool;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function0;

public final class MainLooperHandler {
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static void a(Function0<?> task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.invoke();
        } else {
            new Handler(Looper.getMainLooper()).post(task::invoke);
        }
    }
}
