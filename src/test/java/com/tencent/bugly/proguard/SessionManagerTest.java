/*
 * Drives SessionManager with stored pause times and activity callbacks, running its monitor looper
 * by hand. The first resume, 60 seconds after the stored pause, fires one listener event marked
 * resumed. That event's id equals the stored current session id. An immediate pause and resume
 * adds no event, and a threshold of 0 leaves the default in place.
 */
package com.tencent.bugly.proguard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.tencent.bugly.common.thread.ThreadManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A resume after more than the threshold since the last pause opens a new session; a quick one doesn't. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SessionManagerTest {
    @Test
    public void newSessionAfterLongPause() {
        SessionManager sm = new SessionManager();
        List<String> events = new ArrayList<>();
        sm.addListener((id, resumed) -> events.add(id + (resumed ? " resumed" : "")));
        Activity activity = Robolectric.buildActivity(Activity.class).get();

        // Writing the last pause time 60 000 ms back makes the next resume see a gap that opens a
        // new session.
        sm.prefs.edit().putLong(SessionManager.KEY_LAST_PAUSE_TIME, System.currentTimeMillis() - 60_000).apply();
        sm.onResume(activity);
        // Listener events are delivered through the monitor looper, so it must be idled before
        // they are counted.
        shadowOf(ThreadManager.getMonitorThreadLooper()).idle();
        assertEquals(1, events.size());
        String first = events.get(0).replace(" resumed", "");
        // Stripping the suffix and adding it back shows the single event is the new id followed by
        // " resumed".
        assertEquals(first + " resumed", events.get(0));
        // The id sent to listeners is the same one the manager stores as current.
        assertEquals(first, sm.loadCurrentSessionId());

        sm.onPause(activity);
        shadowOf(ThreadManager.getMonitorThreadLooper()).idle();
        sm.onResume(activity);
        shadowOf(ThreadManager.getMonitorThreadLooper()).idle();
        // The pause and resume happen almost together, so the gap is below the threshold and no
        // new event appears.
        assertEquals(1, events.size());

        // Thresholds outside (0, one day) are ignored.
        sm.setThreshold(0);
        // 0 lies outside the accepted range, so the field stays at the default.
        assertEquals(SessionManager.DEFAULT_THRESHOLD_MILLIS, sm.threshold);
    }
}
