// Stand-in for RMonitor's activity-state callback (Tencent's, not served).
package com.tencent.rmonitor.common.lifecycle;

import android.app.Activity;

public interface IActivityStateCallback {
    void onCreate(Activity activity);

    void onPostCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onForeground();

    void onBackground();
}
