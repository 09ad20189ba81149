/*
 * Hooks each activity's window on resume and, while WindowFlagRegistry.flag is set, marks windows
 * with FLAG_SECURE until the activity stops. On an activity's first resume it records the activity
 * in ActivityWindowRegistry.activityWindowMap, wraps the window callback in WindowCallbackWrapper
 * and adds a PreDrawListener; both get this guard and the activity class name. FLAG_SECURE is
 * added only to windows that lack it, and those windows go into WindowFlagRegistry.windows, so
 * onActivityStopped clears the flag only where this class set it.
 */
package com.tencent.obdarel.sdk.base;

import android.app.Activity;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ActivityWindowGuard extends ActivityLifecycleAdapter {
    public final WindowCallbackOwner owner;
    /**
     * Set true in onActivityPaused and back to false at both normal exits of onActivityResumed,
     * including the exit where adding the window flag fails.
     */
    public final AtomicBoolean flag = new AtomicBoolean(false);

    public ActivityWindowGuard(WindowCallbackOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        this.flag.set(true);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        WeakHashMap registry;
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                String activityName = activity.getClass().getName();
                try {
                    registry = ActivityWindowRegistry.activityWindowMap;
                    // The map is keyed weakly by activity, so each live activity is hooked once
                    // however often it resumes; the entry goes in before hooking, so a failure
                    // inside this try is not retried.
                    if (!registry.containsKey(activity)) {
                        registry.put(activity, null);
                        Window.Callback callback = window.getCallback();
                        // An existing wrapper is left alone so the callback is never wrapped
                        // twice; a null callback is not wrapped at all.
                        if ((callback != null)
                                &&
                                (!(callback instanceof WindowCallbackWrapper))) {
                            window.setCallback(new WindowCallbackWrapper(callback, activityName, this));
                        }
                        ViewTreeObserver observer = window.getDecorView().getViewTreeObserver();
                        if (observer != null) {
                            observer.addOnPreDrawListener(
                                    new PreDrawListener(window, this, activityName));
                        }
                    }
                } catch (Throwable throwable) {
                    // hooking is best effort
                }
            }
        }
        registry = WindowFlagRegistry.windows;
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                new WeakReference(window);
                if (WindowFlagRegistry.flag.get()) {
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    // 0x2000 is WindowManager.LayoutParams.FLAG_SECURE
                    if ((attributes != null)
                            &&
                            ((attributes.flags & 0x2000) == 0)) {
                        try {
                            // 8192 equals 0x2000, the same flag checked above.
                            window.addFlags(8192);
                        } catch (Throwable throwable) {
                            // Lowers the pause flag before the early return; the window is not
                            // recorded, so onActivityStopped leaves it alone.
                            this.flag.set(false);
                            return;
                        }
                        WeakHashMap windows = WindowFlagRegistry.windows;
                        synchronized (windows) {
                            windows.put(window, null);
                        }
                    }
                }
            }
        }
        this.flag.set(false);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        if (activity == null) {
            return;
        }
        WeakHashMap registry;
        if (WindowFlagRegistry.flag.get()) {
            Window window = activity.getWindow();
            if (window != null) {
                registry = WindowFlagRegistry.windows;
                synchronized (registry) {
                    // Windows not recorded on resume either had FLAG_SECURE from elsewhere or were
                    // never changed, so they keep their flags.
                    if (!registry.containsKey(window)) {
                        return;
                    }
                }
                try {
                    window.clearFlags(8192);
                } catch (Throwable throwable) {
                    // If clearing fails the window stays recorded, so a later stop tries again.
                    return;
                }
                registry = WindowFlagRegistry.windows;
                synchronized (registry) {
                    registry.remove(window);
                    return;
                }
            }
        }
    }
}
