// Stand-in for the qmethod monitor SDK: tells foreground from background by counting the
// started activities of the application; the static API (init, getAppState, register,
// setExceptionListener) serves the monitor's app-state wrap: state 1 = foreground, 2 = background,
// registered callbacks hear each change, and a failing callback goes to the exception listener.
package com.tencent.qmethod.monitor.base.defaultImpl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.state.AppStateInfo;
import app.state.ExceptionCallback;

import com.tencent.qmethod.monitor.PMonitor;
import com.tencent.qmethod.monitor.base.PMonitorInitParam;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BumblebeeAppStateManager implements PMonitorInitParam.AppStateManager,
        Application.ActivityLifecycleCallbacks {
    public static final BumblebeeAppStateManager INSTANCE = new BumblebeeAppStateManager();

    private volatile Application registeredOn;
    private volatile int started;
    private static final List<IAppStateCallback> callbacks = new CopyOnWriteArrayList<>();
    private static volatile ExceptionCallback exceptionListener;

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

    /** Registers on PMonitor's application unless already registered (PMonitor.init does it). */
    public static void init() {
        if (INSTANCE.registeredOn == null) {
            INSTANCE.init(PMonitor.getConfig().context);
        }
    }

    public static void setExceptionListener(ExceptionCallback listener) {
        exceptionListener = listener;
    }

    public static AppStateInfo getAppState() {
        return INSTANCE.isAppOnForeground() ? new AppStateInfo("foreground", 1) : new AppStateInfo("background", 2);
    }

    public static void register(IAppStateCallback callback) {
        callbacks.add(callback);
    }

    static void dispatch(boolean foreground) {
        for (IAppStateCallback callback : callbacks) {
            try {
                if (foreground) {
                    callback.onForeground();
                } else {
                    callback.onBackground();
                }
            } catch (Throwable t) {
                ExceptionCallback listener = exceptionListener;
                if (listener != null) {
                    listener.onException(foreground ? "onForeground" : "onBackground", t);
                }
            }
        }
    }

    @Override
    public boolean isAppOnForeground() {
        return started > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0) {
            dispatch(true);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started > 0 && --started == 0) {
            dispatch(false);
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
