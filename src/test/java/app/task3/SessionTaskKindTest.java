/*
 * Checks that the integer kind given to SessionDispatchTask and SessionActionTask decides which
 * RequestListener callback run() calls, and that the request and frame objects reach the listener
 * as the same instances. The listener appends one string per callback to a shared list, so the
 * final assertion checks both the chosen step and the order of the five runs.
 */
package app.task3;

import static org.junit.Assert.assertEquals;

import app.camera.core.FrameInfo;
import app.camera.request.RequestListener;
import app.camera.request.RequestMetadata;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SessionTaskKindTest {
    private final List<String> seen = new ArrayList<>();
    private final RequestMetadata request = new RequestMetadata() {};
    private final FrameInfo frame = new FrameInfo() {};
    private final RequestListener listener = new RequestListener() {
        // Each entry records whether the exact request instance came through, compared by identity
        // rather than equals.
        public void onSequenceCreated(RequestMetadata r) { seen.add("created " + (r == request)); }
        public void onSequenceSubmitted(RequestMetadata r) { seen.add("submitted " + (r == request)); }
        public void onSequenceAborted(RequestMetadata r) { seen.add("aborted " + (r == request)); }
        public void onFrameStarted(RequestMetadata r, long t, FrameInfo f) { seen.add("started " + t + " " + (f == frame)); }
        public void onFrameFinished(RequestMetadata r, long t, FrameInfo f) { seen.add("finished " + t + " " + (f == frame)); }
    };

    @Test
    public void kindPicksTheListenerStep() {
        new SessionDispatchTask(listener, request, 0).run();
        new SessionDispatchTask(listener, request, 1).run();
        // The expected list shows kind 7 also reaching onSequenceAborted, like any kind past 0 and
        // 1 here.
        new SessionDispatchTask(listener, request, 7).run();
        new SessionActionTask(listener, request, 42L, frame, 0).run();
        // For the action task kind 3 selects onFrameFinished, and the timestamp 43 is passed
        // through unchanged.
        new SessionActionTask(listener, request, 43L, frame, 3).run();
        assertEquals(List.of("created true", "submitted true", "aborted true", "started 42 true", "finished 43 true"), seen);
    }
}
