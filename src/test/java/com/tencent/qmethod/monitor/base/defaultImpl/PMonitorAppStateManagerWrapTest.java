/*
 * Checks PMonitorAppStateManagerWrap by logging every hook and callback call, in order, into one
 * events list. wrap builds a subclass whose onPostCallIsAppFore logs the state and can throw, and
 * whose onException logs the key. callback builds an IAppStateCallback that logs each call and can
 * throw on foreground. The test compares the whole list after each step, so the order of
 * notifications is part of what it checks.
 */
package com.tencent.qmethod.monitor.base.defaultImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.state.AppStateInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The monitor's app-state wrap over BumblebeeAppStateManager, on the started app (PMonitor.init). */
@RunWith(RobolectricTestRunner.class)
public class PMonitorAppStateManagerWrapTest {
    private final List<String> events = new ArrayList<>();

    private PMonitorAppStateManagerWrap wrap(boolean hookFails) {
        return new PMonitorAppStateManagerWrap() {
            @Override
            public void onPostCallIsAppFore(boolean isForeground, AppStateInfo appState) {
                // Each entry is logged as "post <isForeground> <state>"; in the shown runs false
                // comes with 2 and true with 1.
                events.add("post " + isForeground + " " + appState.getState());
                if (hookFails) throw new IllegalStateException("hook");
            }

            @Override
            public void onException(String key, Throwable e) {
                events.add("exception " + key);
            }
        };
    }

    private IAppStateCallback callback(boolean fails) {
        return new IAppStateCallback() {
            @Override
            public void onForeground() {
                events.add("foreground");
                if (fails) throw new IllegalStateException("cb");
            }

            @Override
            public void onBackground() {
                events.add("background");
            }
        };
    }

    /**
     * A registered callback hears the current state at once and then each change; a failing hook
     * still gives the state, and a failing callback goes to the wrap's onException.
     */
    @Test
    public void registeredCallbackHearsCurrentStateAndChanges() {
        // Robolectric makes a new Application per test; the manager follows the current one.
        BumblebeeAppStateManager.INSTANCE.init(RuntimeEnvironment.getApplication());
        PMonitorAppStateManagerWrap wrap = wrap(false);
        wrap.init();
        wrap.register(callback(false));
        // No activity exists yet, so register reads the state once ("post false 2") and tells the
        // new callback "background" right away.
        assertEquals(List.of("post false 2", "background"), events);
        events.clear();

        // setup() takes the activity through create, start and resume, which the manager reports
        // as foreground.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(wrap.isAppOnForeground());
        activity.pause().stop();
        assertFalse(wrap.isAppOnForeground());
        // Each change logs the callback first, then the hook from the isAppOnForeground check.
        assertEquals(List.of("foreground", "post true 1", "background", "post false 2"), events);
        events.clear();

        PMonitorAppStateManagerWrap failing = wrap(true);
        failing.init();
        // The hook throws, but the call still returns the state, which is false because the
        // earlier activity was stopped.
        assertFalse(failing.isAppOnForeground());
        // This callback is registered on the manager directly; when its onForeground throws, the
        // wrap's onException receives the key "onForeground".
        BumblebeeAppStateManager.register(callback(true));
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(events.contains("exception onForeground"));
    }
}
