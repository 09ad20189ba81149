// Stand-in for Bugly's FPS monitor callback (Tencent's, not served): counts frames through the
// Choreographer while the app is in the foreground.
package com.tencent.bugly.impl;

import android.view.Choreographer;

public class FPSCallbackWrapper implements Choreographer.FrameCallback {
    private volatile boolean foreground;
    public volatile long frames;

    public void onForeground() {
        if (foreground) return;
        foreground = true;
        Choreographer.getInstance().postFrameCallback(this);
    }

    public void onBackground() {
        foreground = false;
        Choreographer.getInstance().removeFrameCallback(this);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!foreground) return;
        frames++;
        Choreographer.getInstance().postFrameCallback(this);
    }
}
