/*
 * Applies a reported video size to the target view, relaying out the centered video only when the
 * size changed. When enabled, it also records in the session whether a size is known.
 */
package app.remote;

import android.view.View;

public final class ViewSizeUpdater implements kotlin.jvm.functions.Function2<Object, Object, kotlin.Unit> {
    public final RemoteControlSession session;
    public final VideoPlatformView target;
    public final boolean updateEnabled;

    public ViewSizeUpdater(VideoPlatformView target, boolean updateEnabled, RemoteControlSession session) {
        this.target = target;
        this.updateEnabled = updateEnabled;
        this.session = session;
    }

    @Override
    public final kotlin.Unit invoke(Object widthArg, Object heightArg) {
        int width = (Integer) widthArg;
        int height = (Integer) heightArg;
        VideoPlatformView view = this.target;
        View contentContainer = view.contentContainer;
        if (width != view.videoWidth || height != view.videoHeight) {
            view.videoWidth = width;
            view.videoHeight = height;
            // The relayout uses the container's current size; a repeat call with the same video
            // size skips it.
            view.updateVideoCenterLayout(contentContainer.getWidth(), contentContainer.getHeight());
        }
        if (this.updateEnabled) {
            // For example, 1280 by 720 sets hasVideoSize true, while 0 by 720 sets it false.
            this.session.displayState.hasVideoSize = width > 0 && height > 0;
        }
        return kotlin.Unit.INSTANCE;
    }
}
