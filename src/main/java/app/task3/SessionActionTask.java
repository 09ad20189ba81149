/*
 * A Runnable that replays a frame event to a request listener. Kind 0 reports that the frame
 * started, and any other kind reports that it finished. Each call passes the stored request
 * metadata, timestamp and frame info, which the constructor captures so the call can be deferred
 * to whatever runs the task.
 */
package app.task3;

import app.camera.core.FrameInfo;
import app.camera.request.RequestListener;
import app.camera.request.RequestMetadata;

public final class SessionActionTask implements Runnable {
    public final int kind;
    public final FrameInfo callback;
    public final RequestListener session;
    public final RequestMetadata request;
    public final long timestamp;

    public SessionActionTask(RequestListener listener, RequestMetadata metadata, long timestamp, FrameInfo frameInfo, int kind) {
        this.kind = kind;
        this.session = listener;
        this.request = metadata;
        this.timestamp = timestamp;
        this.callback = frameInfo;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.session.onFrameStarted(this.request, this.timestamp, this.callback);
                return;
            default:
                this.session.onFrameFinished(this.request, this.timestamp, this.callback);
                return;
        }
    }
}
