package androidx.appcompat.app;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * R8 name of the appcompat delegate's status-bar state that its insets listener reads: the
 * context (l), the action-mode bar (w), scratch rects (d0, e0), the sub-decor (B), the status guard
 * view (D) and whether the window overlaps the action mode (I).
 */
public final class D_2 {
    public Context l;
    public View w;
    public Rect d0;
    public Rect e0;
    public ViewGroup B;
    public View D;
    public boolean I;
    /** The window, whose callback hears of menu panels. */
    public android.view.Window m;

    /** Closes the action menu: the window's callback hears that the action-bar panel (108) closed. */
    public void t(android.view.Menu menu) {
        android.view.Window.Callback callback = m.getCallback();
        if (callback != null) {
            callback.onPanelClosed(108, menu);
        }
    }
}
