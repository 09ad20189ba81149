// Stand-in for the domestic risk SDK (the maker's, not served): the pre-draw listener ActivityWindowGuard
// adds to a hooked window: before each draw it puts the callback wrapper back when something has
// replaced the window's callback since.
package com.tencent.obdarel.sdk.base;

import android.view.ViewTreeObserver;
import android.view.Window;
import java.lang.ref.WeakReference;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final WeakReference<Window> window;
    private final ActivityWindowGuard guard;
    private final String tag;

    public PreDrawListener(Window window, ActivityWindowGuard guard, String tag) {
        this.window = new WeakReference<>(window);
        this.guard = guard;
        this.tag = tag;
    }

    @Override
    public boolean onPreDraw() {
        Window w = window.get();
        if (w != null) {
            Window.Callback callback = w.getCallback();
            if (callback != null && !(callback instanceof WindowCallbackWrapper)) {
                w.setCallback(new WindowCallbackWrapper(callback, tag, guard));
            }
        }
        return true;
    }
}
