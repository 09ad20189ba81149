/*
 * A deferred callback whose constructor arguments are kept in fields and replayed by run according
 * to kind. Kind 0 reports a completed capture sequence to a camera callback, and kind 1 reports a
 * completed sequence to a request listener. Any other kind sends an analytics event, built from
 * the collector's current event time, the second object and the timestamp, through the player
 * state's collector. When that second object is the player's current video output, it also sends a
 * follow-up listener event.
 */
package app.task3;

import app.camera.capture.CaptureCallbackHolder;
import app.camera.request.RequestListener;
import app.camera.request.RequestMetadata;
import player.PlayerSession;
import player.PlayerState;
import analytics.PlaybackEventCollector;
import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime;
import logging.LogTags;
import session.SessionHolder;

import android.hardware.camera2.CameraCaptureSession;

public final class CaptureCompletionTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final long timestamp;

    public CaptureCompletionTask(Object first, Object second, long timestamp, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        long timestamp = this.timestamp;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
                ((CaptureCallbackHolder) first).callback.onCaptureSequenceCompleted((CameraCaptureSession) second, -1, timestamp);
                return;
            case 1:
                ((RequestListener) first).onSequenceCompleted((RequestMetadata) second, timestamp);
                return;
            default:
                PlayerSession playerSession = ((SessionHolder) first).session;
                String tag = LogTags.tag;
                PlayerState state = playerSession.state;
                PlaybackEventCollector collector = state.analyticsCollector;
                EventTime eventTime = collector.currentEventTime();
                collector.sendEvent(eventTime, 26, new com.tencent.qmethod.protection.api.a_2(eventTime, second, timestamp));
                // This compares references, so the follow-up event fires only when the second
                // object is the very same instance as the current video output.
                if (state.videoOutput == second) {
                    state.events.sendEvent(26, new com.it_nomads.fluttersecurestorage.ciphers.c_2(25));
                    return;
                }
                return;
        }
    }
}
