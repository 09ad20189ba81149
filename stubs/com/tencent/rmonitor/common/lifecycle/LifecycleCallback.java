// Stand-in for RMonitor's lifecycle dispatcher (Tencent's, not served): forwards the app's
// activity lifecycle to registered callbacks, with foreground/background when the first activity
// starts and the last one stops; the app is in the foreground while a started activity is counted.
package com.tencent.rmonitor.common.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import com.tencent.bugly.common.utils.ContextUtil;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LifecycleCallback implements Application.ActivityLifecycleCallbacks {
    private static final List<IActivityStateCallback> callbacks = new CopyOnWriteArrayList<>();
    private static LifecycleCallback installed;
    private int started;

    private LifecycleCallback() {
    }

    public static synchronized void register(IActivityStateCallback callback) {
        if (installed == null) {
            Context c = ContextUtil.getGlobalContext();
            if (c instanceof Application) {
                installed = new LifecycleCallback();
                ((Application) c).registerActivityLifecycleCallbacks(installed);
            }
        }
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }

    public static synchronized boolean isCurrentAppOnForeground(Context context) {
        return installed != null && installed.started > 0;
    }

    public static void unRegister(IActivityStateCallback callback) {
        callbacks.remove(callback);
    }

    /** a (R8 name of a posted install step): registers the dispatcher with the application, or takes it off. */
    public static synchronized void a(Application app, boolean register) {
        if (register && installed == null) {
            installed = new LifecycleCallback();
            app.registerActivityLifecycleCallbacks(installed);
        } else if (!register && installed != null) {
            app.unregisterActivityLifecycleCallbacks(installed);
            installed = null;
        }
    }

    @Override
    public void onActivityCreated(Activity a, Bundle b) {
        for (IActivityStateCallback c : callbacks) c.onCreate(a);
    }

    @Override
    public void onActivityPostCreated(Activity a, Bundle b) {
        for (IActivityStateCallback c : callbacks) c.onPostCreate(a);
    }

    @Override
    public void onActivityStarted(Activity a) {
        if (started++ == 0) for (IActivityStateCallback c : callbacks) c.onForeground();
        for (IActivityStateCallback c : callbacks) c.onStart(a);
    }

    @Override
    public void onActivityResumed(Activity a) {
        ActivityInfo.setCurrentScene(a.getClass().getName());
        for (IActivityStateCallback c : callbacks) c.onResume(a);
    }

    @Override
    public void onActivityPaused(Activity a) {
        for (IActivityStateCallback c : callbacks) c.onPause(a);
    }

    @Override
    public void onActivityStopped(Activity a) {
        for (IActivityStateCallback c : callbacks) c.onStop(a);
        if (--started == 0) for (IActivityStateCallback c : callbacks) c.onBackground();
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle b) {
    }

    @Override
    public void onActivityDestroyed(Activity a) {
        for (IActivityStateCallback c : callbacks) c.onDestroy(a);
    }
}
