// Stand-in for the overseas risk SDK (the maker's, not served): the pre-draw listener
// ActivityLifecycleHandler2 adds to a hooked window: before each draw it puts the touch wrapper back
// when something has replaced the window's callback since.
package com.obdarel.sdk.pri_mini;

import android.view.ViewTreeObserver;
import android.view.Window;
import java.lang.ref.WeakReference;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final WeakReference<Window> window;
    private final ActivityLifecycleHandler2 collector;
    private final String tag;

    public PreDrawListener(Window window, ActivityLifecycleHandler2 collector, String tag) {
        this.window = new WeakReference<>(window);
        this.collector = collector;
        this.tag = tag;
    }

    @Override
    public boolean onPreDraw() {
        Window w = window.get();
        if (w != null) {
            Window.Callback callback = w.getCallback();
            if (callback != null && !(callback instanceof TouchReportingWindowCallback)) {
                w.setCallback(new TouchReportingWindowCallback(callback, tag, collector));
            }
        }
        return true;
    }
}
