package com.tencent.callenia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import app.keepalive.ProcessDiagnostics;
import app.util4.KeepAliveUtils;
import com.tencent.qmethod.monitor.PMonitor;
import com.tencent.qmethod.protection.api.PrivacyProtection;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import push.PushCallbacks;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** The manifest's Application starts: privacy monitor set up, counter and push listener installed. */
    @Test
    public void applicationStartsWithPrivacyAndLifecycleCounter() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue("application is " + app.getClass(), app instanceof CalleNiaApplication);
        // attachBaseContext: privacy protection initialised, consent not given yet (nothing stored)
        assertTrue(PMonitor.isInit());
        assertFalse(PrivacyProtection.isPrivacyAgreed());
        assertSame(app, PrivacyProtection.getApplicationContext());
        // onCreate: the counter is registered and feeds the push listener
        ActivityCounter counter = CalleNiaApplication.Companion.getLifecycleCallbacks();
        assertNotNull(counter);
        assertNotNull(PushCallbacks.listener);
        assertTrue(CalleNiaApplication.Companion.getStartElapsedRealtime() > 0L);
        // no consent stored: the push client is not started
        assertFalse(push.PushService.client.started);

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(1, counter.startedCount.get());
        assertTrue(PushCallbacks.isAppForeground());
        assertSame(controller.get(), PushCallbacks.listener.currentActivity());
        assertEquals("foreground_activity", ProcessDiagnostics.INSTANCE.getStartupSource().get());
        controller.pause().stop();
        assertEquals(0, counter.startedCount.get());
        assertFalse(PushCallbacks.isAppForeground());
    }

    /** With keep-alive on, going to the background saves the anchor that the next foreground clears. */
    @Test
    public void backgroundAnchorIsSavedAndClearedWhenKeepAliveIsOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences sp = app.getSharedPreferences("wb_android_keep_alive", Context.MODE_PRIVATE);
        sp.edit().putBoolean("cfg_enabled", true).commit();

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        controller.pause().stop();
        drainDiagnosticsExecutor();
        assertEquals(android.os.Process.myPid(), sp.getInt("diag_bg_enter_pid", 0));
        assertTrue(sp.getLong("diag_bg_enter_wall_ms", 0L) > 0L);

        controller.start();
        drainDiagnosticsExecutor();
        assertFalse(sp.contains("diag_bg_enter_pid"));
    }

    /** Consent: the stored agreement is what the start reads; agreeing opens the monitor policy. */
    @Test
    public void consentIsReadFromThePreferencesAndPassedToTheMonitor() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(KeepAliveUtils.hasAgreedPrivacyConsent(app));
        app.getSharedPreferences("wb_privacy_consent", Context.MODE_PRIVATE).edit().putInt("agreed_version", 1).commit();
        assertTrue(KeepAliveUtils.hasAgreedPrivacyConsent(app));

        PrivacyProtection.setAgreePrivacy(true);
        assertTrue(PMonitor.isAllowPolicy());
        assertEquals(android.os.Build.MODEL,
                PMonitor.getAppProperty(com.tencent.qmethod.monitor.base.PMonitorInitParam.Property.SYS_MODEL));
    }

    /** With consent stored, the start reads it, opens the monitor policy and starts the push client. */
    @Test
    public void startWithStoredConsentStartsThePushClient() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("wb_privacy_consent", Context.MODE_PRIVATE).edit().putInt("agreed_version", 1).commit();
        CalleNiaApplication second = new CalleNiaApplication();
        second.attachBaseContext(app.getBaseContext());
        try {
            second.onCreate();
            assertTrue(PrivacyProtection.isPrivacyAgreed());
            assertTrue(push.PushService.client.started);
            assertSame(app, client.PushClient.getContext());
        } finally {
            // the client is process-wide: the other tests start without consent
            push.PushService.client.started = false;
        }
    }

    private static void drainDiagnosticsExecutor() throws Exception {
        ProcessDiagnostics.executor.submit(() -> { }).get(5, TimeUnit.SECONDS);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }
}
