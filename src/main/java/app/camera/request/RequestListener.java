package app.camera.request;

import app.camera.core.FrameInfo;

/** Listener told of a capture request sequence's steps and of each frame it produces. */
public interface RequestListener {
    void onSequenceCreated(RequestMetadata request);

    void onSequenceSubmitted(RequestMetadata request);

    void onSequenceAborted(RequestMetadata request);

    /** The sequence is done; frameNumber is its last frame's number (-1 when none is known). Listeners that don't care ignore it. */
    default void onSequenceCompleted(RequestMetadata request, long frameNumber) {
    }

    void onFrameStarted(RequestMetadata request, long timestamp, FrameInfo frameInfo);

    void onFrameFinished(RequestMetadata request, long timestamp, FrameInfo frameInfo);
}
