/*
 * Decorates a touch listener: it records each touch through TouchEventRecorder and then forwards
 * the event to the wrapped listener, which may be null.
 */
package com.tencent.qmethod.monitor.ext.silence;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.qmethod.pandoraex.monitor.TouchEventRecorder;

public final class OnTouchListenerWrapper implements View.OnTouchListener {
    private final View.OnTouchListener listener;

    public OnTouchListenerWrapper(View.OnTouchListener onTouchListener) {
        this.listener = onTouchListener;
    }

    public final View.OnTouchListener getListener() {
        return this.listener;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Recording comes first and always happens, so a touch is counted even when the wrapped
        // listener consumes it or none is set.
        TouchEventRecorder.recordTouch();
        View.OnTouchListener onTouchListener = this.listener;
        if (onTouchListener != null) {
            return onTouchListener.onTouch(view, motionEvent);
        }
        // With no wrapped listener, the event is reported as not consumed.
        return false;
    }
}
