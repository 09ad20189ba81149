// Stand-in for the Huawei HMS adapter helper (com.huawei.hms.adapter, vendor SDK, not served):
// the id of the main (UI) thread.
package com.huawei.hms.adapter;

import android.os.Looper;

public final class MainThread {
    private MainThread() {
    }

    public static long id() {
        return Looper.getMainLooper().getThread().getId();
    }
}
