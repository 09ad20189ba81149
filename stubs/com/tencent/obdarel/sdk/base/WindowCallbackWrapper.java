// Stand-in for the domestic risk SDK (the maker's, not served): the Window.Callback wrapper
// ActivityWindowGuard installs on each hooked window: every call goes to the wrapped callback (a touch
// the wrapped callback throws on counts as handled). Nothing here reads what the guard would record.
package com.tencent.obdarel.sdk.base;

import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import java.util.List;

public final class WindowCallbackWrapper implements Window.Callback {
    public final Window.Callback delegate;
    public final String tag;
    public final ActivityWindowGuard guard;

    public WindowCallbackWrapper(Window.Callback delegate, String tag, ActivityWindowGuard guard) {
        this.delegate = delegate;
        this.tag = tag;
        this.guard = guard;
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event) {
        return delegate.dispatchKeyEvent(event);
    }

    @Override public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return delegate.dispatchKeyShortcutEvent(event);
    }

    @Override public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            return delegate.dispatchTouchEvent(event);
        } catch (Throwable unused) {
            return true;
        }
    }

    @Override public boolean dispatchTrackballEvent(MotionEvent event) {
        return delegate.dispatchTrackballEvent(event);
    }

    @Override public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return delegate.dispatchGenericMotionEvent(event);
    }

    @Override public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return delegate.dispatchPopulateAccessibilityEvent(event);
    }

    @Override public View onCreatePanelView(int featureId) {
        return delegate.onCreatePanelView(featureId);
    }

    @Override public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return delegate.onCreatePanelMenu(featureId, menu);
    }

    @Override public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return delegate.onPreparePanel(featureId, view, menu);
    }

    @Override public boolean onMenuOpened(int featureId, Menu menu) {
        return delegate.onMenuOpened(featureId, menu);
    }

    @Override public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return delegate.onMenuItemSelected(featureId, item);
    }

    @Override public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        try {
            delegate.onWindowAttributesChanged(attrs);
        } catch (Throwable unused) {
        }
    }

    @Override public void onContentChanged() {
        delegate.onContentChanged();
    }

    @Override public void onWindowFocusChanged(boolean hasFocus) {
        delegate.onWindowFocusChanged(hasFocus);
    }

    @Override public void onAttachedToWindow() {
        delegate.onAttachedToWindow();
    }

    @Override public void onDetachedFromWindow() {
        delegate.onDetachedFromWindow();
    }

    @Override public void onPanelClosed(int featureId, Menu menu) {
        delegate.onPanelClosed(featureId, menu);
    }

    @Override public boolean onSearchRequested() {
        return delegate.onSearchRequested();
    }

    @Override public boolean onSearchRequested(SearchEvent searchEvent) {
        return delegate.onSearchRequested(searchEvent);
    }

    @Override public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return delegate.onWindowStartingActionMode(callback);
    }

    @Override public void onActionModeStarted(ActionMode mode) {
        delegate.onActionModeStarted(mode);
    }

    @Override public ActionMode onWindowStartingActionMode(ActionMode.Callback callback,
        int type) {
        return delegate.onWindowStartingActionMode(callback, type);
    }

    @Override public void onActionModeFinished(ActionMode mode) {
        delegate.onActionModeFinished(mode);
    }

    @Override public void onProvideKeyboardShortcuts(List list, Menu menu, int deviceId) {
        delegate.onProvideKeyboardShortcuts(list, menu, deviceId);
    }

    @Override public void onPointerCaptureChanged(boolean hasCapture) {
        delegate.onPointerCaptureChanged(hasCapture);
    }
}
