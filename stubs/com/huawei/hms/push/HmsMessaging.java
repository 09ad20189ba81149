// Stand-in for Huawei HMS push (vendor SDK, not served): switching push on for the app.
package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;

public class HmsMessaging {
    private static HmsMessaging instance;

    public static synchronized HmsMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new HmsMessaging();
        }
        return instance;
    }

    public Task<Void> turnOnPush() {
        Task<Void> task = new Task<>();
        task.complete(null, null);
        return task;
    }
}
