/*
 * A Runnable that reports a sequence lifecycle step to a request listener with the stored
 * metadata. Kind 0 reports creation, kind 1 submission, and any other kind an abort.
 */
package app.task3;

import app.camera.request.RequestListener;
import app.camera.request.RequestMetadata;

public final class SessionDispatchTask implements Runnable {
    public final int kind;
    public final RequestListener session;
    public final RequestMetadata request;

    public SessionDispatchTask(RequestListener listener, RequestMetadata metadata, int kind) {
        this.kind = kind;
        this.session = listener;
        this.request = metadata;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.session.onSequenceCreated(this.request);
                return;
            case 1:
                this.session.onSequenceSubmitted(this.request);
                return;
            default:
                this.session.onSequenceAborted(this.request);
                return;
        }
    }
}
