package app.privacy.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;

import app.util4.KeepAliveUtils;
import com.tencent.callenia.app.DartDriver;
import com.tencent.callenia.app.MainActivity;
import com.tencent.qmethod.monitor.base.defaultImpl.BumblebeeAppStateManager;
import com.tencent.qmethod.protection.api.PrivacyProtection;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPluginTest {

    private static Map<String, Object> args(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** setAgreed stores the consent that the app start and getAgreed read, and tells the SDK. */
    @Test
    public void consentIsStoredReadBackAndPassedOn() {
        Context ctx = RuntimeEnvironment.getApplication();
        FlutterEngine engine = new FlutterEngine(ctx);
        GeneratedPluginRegistrant.registerWith(engine);
        DartDriver dart = new DartDriver(engine);

        assertEquals(Boolean.FALSE, dart.call("callenia_privacy", "getAgreed", null).value);
        assertEquals(1, dart.call("callenia_privacy", "getCurrentVersion", null).value);
        dart.call("callenia_privacy", "setAgreed", args("agreed", true));
        assertEquals(Boolean.TRUE, dart.call("callenia_privacy", "getAgreed", null).value);
        assertTrue(KeepAliveUtils.hasAgreedPrivacyConsent(ctx));
        assertTrue(PrivacyProtection.isPrivacyAgreed());

        // a missing argument withdraws the consent
        dart.call("callenia_privacy", "setAgreed", args());
        assertEquals(Boolean.FALSE, dart.call("callenia_privacy", "getAgreed", null).value);
        assertFalse(PrivacyProtection.isPrivacyAgreed());
    }

    /**
     * Device-info calls follow the consent: before it the app's global strategy bans them (""), after
     * it the app-state rules apply: the manufacturer is banned in the background, the model (kept in
     * storage) still answers.
     */
    @Test
    public void deviceInfoCallsFollowConsentAndAppState() {
        // Robolectric makes a new Application per test; the monitor's app state follows the current one.
        BumblebeeAppStateManager.INSTANCE.init(RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        DartDriver dart = new DartDriver(main.get().getFlutterEngine());
        Map<?, ?> before = (Map<?, ?>) dart.call("callenia_device", "getDeviceModel", null).value;
        assertEquals("", before.get("manufacturer"));
        assertEquals("", before.get("model"));

        dart.call("callenia_privacy", "setAgreed", args("agreed", true));
        Map<?, ?> after = (Map<?, ?>) dart.call("callenia_device", "getDeviceModel", null).value;
        assertEquals(Build.MANUFACTURER, after.get("manufacturer"));
        assertEquals(Build.MODEL, after.get("model"));

        main.pause().stop();
        Map<?, ?> background = (Map<?, ?>) dart.call("callenia_device", "getDeviceModel", null).value;
        assertEquals("", background.get("manufacturer"));
        assertEquals(Build.MODEL, background.get("model"));
    }

    /** The permission-purpose overlay shows on the activity for a permission not yet granted. */
    @Test
    public void overlayShowsForMissingPermissionAndHides() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlutterEngine engine = new FlutterEngine(activity.getApplicationContext());
        GeneratedPluginRegistrant.registerWith(engine);
        engine.getActivityControlSurface().attachToActivity(activity);
        DartDriver dart = new DartDriver(engine);
        PrivacyPlugin plugin = (PrivacyPlugin) engine.getPlugins().get(PrivacyPlugin.class);

        DartDriver.Reply reply = dart.call("callenia_privacy", "showPermissionPurposeOverlay",
                args("permissions", Arrays.asList(Manifest.permission.CAMERA), "title", "Camera", "content", "For video calls"));
        ShadowLooper.idleMainLooper();
        assertEquals(Boolean.TRUE, reply.value);
        assertNotNull(plugin.getOverlay());
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        assertTrue(decor.indexOfChild(plugin.getOverlay().getOverlayView()) >= 0);

        dart.call("callenia_privacy", "hidePermissionPurposeOverlay", null);
        assertNull(plugin.getOverlay());
        // without a title nothing is shown
        assertEquals(Boolean.FALSE, dart.call("callenia_privacy", "showPermissionPurposeOverlay",
                args("permissions", Arrays.asList(Manifest.permission.CAMERA), "content", "x")).value);
    }
}
