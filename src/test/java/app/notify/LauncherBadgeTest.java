/*
 * Tests the launcher badge paths against fake ContentProviders registered under launcher
 * authorities, so each call that reaches a launcher can be inspected as a Bundle. It covers a
 * BadgeRunnable whose outcome is queued as a push-log entry, and a BadgeCallable that succeeds
 * through a fallback provider and re-sends a pending count on the next activity start. It also
 * covers a missing provider reported as a status string, and PushLogcatTap's parsing of logcat
 * lines.
 */
package app.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LauncherBadgeTest {

    /** A launcher's badge provider (another program on the device): records calls, answers a result. */
    public static class FakeLauncherProvider extends ContentProvider {
        /**
         * Each call's extras are copied with the method name added, so the assertions see exactly
         * what was sent.
         */
        final List<Bundle> calls = new ArrayList<>();
        /**
         * The value answered under result, which stays 0 unless a test sets it.
         */
        int result;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle copy = new Bundle(extras);
            copy.putString("method", method);
            calls.add(copy);
            Bundle reply = new Bundle();
            reply.putInt("result", result);
            return reply;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static FakeLauncherProvider provider(String authority) {
        // Registering under an authority makes calls to that authority's content URI land in this
        // instance.
        return Robolectric.buildContentProvider(FakeLauncherProvider.class).create(authority).get();
    }

    /** vivo: the count reaches the launcher provider with the launcher activity; the outcome is fed to the push log. */
    @Test
    public void vivoBadgeGoesToTheLauncherProviderAndThePushLog() {
        Application app = RuntimeEnvironment.getApplication();
        FakeLauncherProvider vivo = provider("com.vivo.abe.provider.launcher.notification.num");
        vivo.result = 2005;
        // With no channel attached, log entries wait in pendingLogs, which the test reads after
        // clearing both lists.
        CalleniaPushPlugin.channels.clear(); // no engine attached (other tests' MainActivity engines stay in the static list)
        CalleniaPushPlugin.pendingLogs.clear();

        // A count of -4 reaches the launcher as 0.
        new BadgeRunnable(app, -4, 5).run();
        assertEquals(1, vivo.calls.size());
        Bundle call = vivo.calls.get(0);
        assertEquals("change_badge", call.getString("method"));
        assertEquals(0, call.getInt("badgenumber"));
        assertEquals(app.getPackageName(), call.getString("package"));
        assertEquals("com.tencent.callenia.app.MainActivity", call.getString("class"));

        // The log entry is posted to the main looper, so it appears only after idling.
        ShadowLooper.idleMainLooper();
        Map<?, ?> log = (Map<?, ?>) CalleniaPushPlugin.pendingLogs.lastOrNull();
        assertNotNull(log);
        assertEquals("VivoLauncherBadge", log.get("tag"));
        assertEquals("set count=0 -> app badge switch off (user must enable 桌面图标角标)", log.get("message"));
    }

    /** Honor falls back to the Huawei launcher provider; the pending count is applied again on the next foreground. */
    @Test
    public void honorFallsBackToHuaweiProviderAndReappliesOnForeground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FakeLauncherProvider huawei = provider("com.huawei.android.launcher.settings");
        // Only this provider is registered, so the call reports success through it.
        assertEquals("ok via huawei launcher", new BadgeCallable(app, 7, 0).call());
        assertEquals(7, huawei.calls.get(0).getInt("badgenumber"));

        // Setting a pending count and registering lifecycle callbacks makes the next activity
        // start send the count again.
        HonorLauncherBadge.INSTANCE.setPendingCount(9);
        HonorLauncherBadge.INSTANCE.registerLifecycle(app);
        Robolectric.buildActivity(Activity.class).setup();
        // Waiting on an empty task sent to the badge worker lets the re-send queued before it
        // finish, provided the worker runs tasks in order.
        HonorLauncherBadge.INSTANCE.getWorkerExecutor().getValue().submit(() -> { }).get(5, TimeUnit.SECONDS);
        assertEquals(2, huawei.calls.size());
        assertEquals(9, huawei.calls.get(1).getInt("badgenumber"));
    }

    /** Oplus: no badge provider on the launcher gives a readable status instead of an error. */
    @Test
    public void oplusWithoutProviderReportsNotFound() {
        // No provider is registered for this launcher, so the helper returns a status text instead
        // of failing.
        assertEquals("badge provider not found (ColorOS < 16)",
                BadgeHelper.INSTANCE.setOplusBadgeCount(RuntimeEnvironment.getApplication(), 3));
    }

    /** The logcat tap forwards only push lines, parsed into level, tag and message. */
    @Test
    public void logcatTapFiltersAndParsesPushLines() {
        List<String[]> got = new ArrayList<>();
        EventSink sink = (level, tag, message) -> got.add(new String[] {level, tag, message});
        PushLogcatTap.Companion.dispatchLine("12-14 09:40:01.123  1234  5678 I MeldaTia: registerPush ok regId=abc", sink);
        // A well-formed line without a push keyword is dropped, while the unparsable line that
        // mentions failure is kept with the tag raw.
        PushLogcatTap.Companion.dispatchLine("12-14 09:40:01.123  1234  5678 I MeldaTia: nothing to see", sink);
        PushLogcatTap.Companion.dispatchLine("garbled failed line", sink);
        assertEquals(2, got.size());
        assertEquals("I", got.get(0)[0]);
        assertEquals("MeldaTia", got.get(0)[1]);
        assertEquals("registerPush ok regId=abc", got.get(0)[2]);
        assertEquals("raw", got.get(1)[1]);
        // Dispatching needs no attached engine, and a newly built tap holds no process.
        assertTrue(CalleniaPushPlugin.channels.isEmpty());
        assertNull(new PushLogcatTap().getProcess());
    }
}
