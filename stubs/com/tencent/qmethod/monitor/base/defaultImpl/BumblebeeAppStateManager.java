// Stand-in for the qmethod monitor SDK: tells foreground from background by counting the
// started activities of the application.
package com.tencent.qmethod.monitor.base.defaultImpl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tencent.qmethod.monitor.base.PMonitorInitParam;

public final class BumblebeeAppStateManager implements PMonitorInitParam.AppStateManager,
        Application.ActivityLifecycleCallbacks {
    public static final BumblebeeAppStateManager INSTANCE = new BumblebeeAppStateManager();

    private volatile Application registeredOn;
    private volatile int started;

    private BumblebeeAppStateManager() {
    }

    @Override
    public synchronized void init(Application application) {
        if (application == null || registeredOn == application) {
            return;
        }
        registeredOn = application;
        started = 0;
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public boolean isAppOnForeground() {
        return started > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started > 0) {
            started--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
