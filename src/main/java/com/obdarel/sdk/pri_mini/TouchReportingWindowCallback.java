/*
 * Wraps a window's callback so every touch is sampled and reported to a collector, while all other
 * callbacks pass straight to the wrapped delegate. For each touch it takes a TouchEventRecord from
 * a shared free list guarded by poolLock. It fills the record with the action, device id, tool
 * type, pressure, size, wall-clock time and, on API 30 and up, the event id, then posts it as
 * message 2 to the collector's sink. Reporting is skipped while the collector's pausedFlag is set.
 * With SwitchFlags on, touches of unknown tool type are consumed without reaching the delegate.
 */
package com.obdarel.sdk.pri_mini;

import android.os.Build;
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

import java.lang.reflect.Method;
import java.util.List;

public final class TouchReportingWindowCallback implements Window.Callback {
    /**
     * The original callback; every method except dispatchTouchEvent forwards to it unchanged.
     */
    public final Window.Callback delegate;
    public final String tag;
    public final ActivityLifecycleHandler2 collector;

    public TouchReportingWindowCallback(Window.Callback delegate, String tag,
        ActivityLifecycleHandler2 collector) {
        this.delegate = delegate;
        this.tag = tag;
        this.collector = collector;
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event) {
        return delegate.dispatchKeyEvent(event);
    }

    @Override public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return delegate.dispatchKeyShortcutEvent(event);
    }

    @Override public boolean dispatchTouchEvent(MotionEvent event) {
        if (collector.pausedFlag.get()) {
            return dispatchOriginalTouch(event);
        }
        // Reuse a pooled record when one is available
        TouchEventRecord record;
        // Pops the head of the free list, or allocates when the list is empty; poolSize is
        // decremented to match, and next is cleared to detach the record from the list.
        synchronized (TouchEventRecord.poolLock) {
            record = TouchEventRecord.poolHead;
            if (record == null) {
                record = new TouchEventRecord();
            } else {
                TouchEventRecord.poolHead = record.next;
                TouchEventRecord.poolSize--;
                record.next = null;
            }
        }
        record.tag = tag;
        record.action = event.getAction();
        record.deviceId = event.getDeviceId();
        // Only the first pointer's tool type is recorded.
        record.toolType = event.getToolType(0);
        record.pressure = event.getPressure();
        record.size = event.getSize();
        record.timestamp = System.currentTimeMillis();
        // Reset because the record may be reused; it stays 0 below API 30 or when the id cannot be
        // read.
        record.eventId = 0;
        // MotionEvent.getId exists from API 30, so it is looked up through ReflectCache; the
        // result is used only if it is an Integer.
        if (Build.VERSION.SDK_INT >= 30) {
            Object eventId = null;
            try {
                Method method = ReflectCache.findMethod(event.getClass(), "getId", null);
                if (method != null) {
                    eventId = android.support.v4.media.a_2.t(method, event, null);
                }
            } catch (Throwable unused) {
            }
            if (eventId instanceof Integer) {
                record.eventId = (Integer) eventId;
            }
        }
        // Posted with message code 2; the sink's handler receives the filled record as the message
        // object.
        collector.sink.obtainMessage(2, record).sendToTarget();
        // Tool type 0 is TOOL_TYPE_UNKNOWN; with the switch on, such a touch is still reported but
        // returned as handled without reaching the delegate.
        if (SwitchFlags.enabled.get() && record.toolType == 0) {
            return true;
        }
        return dispatchOriginalTouch(event);
    }

    /**
     * An exception from the delegate is swallowed and reported as handled, so it cannot propagate
     * out of touch dispatch.
     */
    public boolean dispatchOriginalTouch(MotionEvent event) {
        boolean handled;
        try {
            handled = delegate.dispatchTouchEvent(event);
        } catch (Throwable unused) {
            handled = true;
        }
        return handled;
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
        // Unlike most forwards here, exceptions from this one are swallowed.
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
