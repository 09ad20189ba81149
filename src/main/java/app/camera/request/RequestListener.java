package app.camera.request;

import app.camera.core.FrameInfo;

/** Listener told of a capture request sequence's steps and of each frame it produces. */
public interface RequestListener {
    void onSequenceCreated(RequestMetadata request);

    void onSequenceSubmitted(RequestMetadata request);

    void onSequenceAborted(RequestMetadata request);

    void onFrameStarted(RequestMetadata request, long timestamp, FrameInfo frameInfo);

    void onFrameFinished(RequestMetadata request, long timestamp, FrameInfo frameInfo);
}
