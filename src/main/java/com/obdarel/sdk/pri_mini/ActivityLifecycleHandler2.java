/*
 * On each resume this handler hooks an activity's window once, and after CacheHolder reports
 * initialization it also forces the secure-window flag. On stop it clears that flag only for
 * windows it secured itself. WindowTracker.windows records which activities are already hooked, so
 * repeated resumes don't stack wrappers or listeners. CacheHolder.instances records the windows
 * whose flag was added here, and every access to it synchronizes on the map. pausedFlag is set on
 * pause and reset on both normal exits of resume, so it is true only between a pause and the next
 * resume.
 */
package com.obdarel.sdk.pri_mini;

import android.app.Activity;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ActivityLifecycleHandler2 extends ActivityCallbacksBase {
    public final LifecycleDelegate sink;
    public final AtomicBoolean pausedFlag = new AtomicBoolean(false);

    public ActivityLifecycleHandler2(LifecycleDelegate l) {
        this.sink = l;
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        this.pausedFlag.set(true);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                String cname = activity.getClass().getName();
                // Any failure while hooking is swallowed, so the secure-flag step below still runs
                // for this resume.
                try {
                    WeakHashMap windows = WindowTracker.windows;
                    // Hooking happens once per activity instance; only key membership matters, so
                    // null is stored as the value. Keys are weak, so a discarded activity drops
                    // out without an explicit remove.
                    if (!windows.containsKey(activity)) {
                        windows.put(activity, null);
                        Window.Callback callback = window.getCallback();
                        // There is no wrapping when the window has no callback or already holds
                        // the reporting wrapper, which prevents nesting one wrapper inside
                        // another.
                        if (callback != null && !(callback instanceof TouchReportingWindowCallback)) {
                            window.setCallback(new TouchReportingWindowCallback(callback, cname, this));
                        }
                        ViewTreeObserver viewTreeObserver = window.getDecorView().getViewTreeObserver();
                        if (viewTreeObserver != null) {
                            viewTreeObserver.addOnPreDrawListener(new PreDrawListener(window, this, cname));
                        }
                    }
                } catch (Throwable th) {
                }
            }
        }
        WeakHashMap instances = CacheHolder.instances;
        if (activity != null) {
            Window window2 = activity.getWindow();
            if (window2 != null) {
                new WeakReference<>(window2);
                // Until CacheHolder.initialized is true, resumes only install hooks and leave
                // window flags alone.
                if (CacheHolder.initialized.get()) {
                    // Only windows that lack the flag are recorded, so a window the app secured on
                    // its own is never tracked and is never cleared at stop.
                    WindowManager.LayoutParams attributes = window2.getAttributes();
                    // 8192 is WindowManager.LayoutParams.FLAG_SECURE
                    if (attributes != null && (attributes.flags & 8192) == 0) {
                        try {
                            window2.addFlags(8192);
                        } catch (Throwable th2) {
                            // If adding the flag throws, the window is not recorded, so stop won't
                            // try to clear it; pausedFlag is still reset before the early return.
                            this.pausedFlag.set(false);
                            return;
                        }
                        // A window is recorded only after addFlags succeeded, keeping the map
                        // equal to the set of windows this handler changed.
                        synchronized (instances) {
                            instances.put(window2, null);
                        }
                    }
                }
            }
        }
        this.pausedFlag.set(false);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        WeakHashMap instances = CacheHolder.instances;
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                synchronized (instances) {
                    // Windows not recorded at resume are left untouched, for example one that
                    // already carried the flag.
                    if (!instances.containsKey(window)) {
                        return;
                    }
                }
                try {
                    // If clearing throws, the entry stays in the map, so the flag is cleared again
                    // on the next stop.
                    window.clearFlags(8192);
                } catch (Throwable th) {
                    return;
                }
                synchronized (instances) {
                    // Removing the entry lets a later resume add the flag and record the window
                    // again.
                    instances.remove(window);
                }
                return;
            }
        }
    }
}
