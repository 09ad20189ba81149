package com.tencent.callenia.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.functions.Function1;

/**
 * App-wide activity lifecycle counter: counts started activities and keeps the last resumed one.
 * The listener is told true when the first activity starts (app to foreground) and false when the
 * last one stops (app to background).
 */
public final class ActivityCounter implements Application.ActivityLifecycleCallbacks {
    public final Function1<Object, Object> listener;
    public final AtomicInteger startedCount = new AtomicInteger(0);
    public volatile Reference<Activity> currentActivity;

    public ActivityCounter(Function1<Object, Object> listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        if (startedCount.incrementAndGet() == 1) {
            listener.invoke(Boolean.TRUE);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount.decrementAndGet() == 0) {
            listener.invoke(Boolean.FALSE);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Reference<Activity> ref = currentActivity;
        if (ref != null && ref.get() == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
