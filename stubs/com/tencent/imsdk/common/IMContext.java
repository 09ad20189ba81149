// Stand-in for the Tencent IM SDK (com.tencent.imsdk, not served): the SDK's main-thread runner.
package com.tencent.imsdk.common;

import android.os.Handler;
import android.os.Looper;

public class IMContext {
    private static final IMContext INSTANCE = new IMContext();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static IMContext getInstance() {
        return INSTANCE;
    }

    /** Runs now when on the main thread, else posts there. */
    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            main.post(runnable);
        }
    }
}
