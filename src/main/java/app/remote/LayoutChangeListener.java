/*
 * Forwards a view's size to the target's media controller after each layout pass. It uses the
 * view's current width and height and ignores the bounds passed in; nothing happens while no
 * controller is set.
 */
package app.remote;

import android.view.View;

import app.oneid.bridge.SizeListener;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final VideoPlatformView target;

    public LayoutChangeListener(VideoPlatformView target) {
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        SizeListener sizeListener = this.target.mediaController;
        if (sizeListener != null) {
            sizeListener.invoke(view.getWidth(), view.getHeight());
        }
    }
}
