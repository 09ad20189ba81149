/*
 * Drives the phone-auth plugin over its Flutter method channel from an engine attached to a
 * Robolectric activity. init with an appId and the preGetPhoneNumber prefetch must succeed first.
 * After that, login stays unanswered until the SDK's auth page is opened and then confirmed or
 * cancelled. Its reply then carries a token and carrier, or a USER_CANCELLED error with details.
 */
package app.auth.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.tencent.callenia.app.DartDriver;
import com.zalvetia.sdk.OneKeyLoginManager;
import com.zalvetia.sdk.view.OneKeyLoginActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneAuthPluginTest {
  private static final String CHANNEL = "com.tencent.callenia/phone_auth";
  private Application app;
  private DartDriver dart;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    // The engine is attached to a started activity, so the registered plugin has an activity from
    // which it can start the auth page.
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    FlutterEngine engine = new FlutterEngine(app);
    GeneratedPluginRegistrant.registerWith(engine);
    engine.getActivityControlSurface().attachToActivity(activity);
    dart = new DartDriver(engine);
  }

  /**
   * Idling the main looper runs whatever the handler posted, so an immediate reply is in place
   * when the caller reads it; a reply that waits on user action stays unreplied.
   */
  private DartDriver.Reply callAndIdle(String method, Object args) {
    DartDriver.Reply reply = dart.call(CHANNEL, method, args);
    shadowOf(Looper.getMainLooper()).idle();
    return reply;
  }

  /**
   * login relies on this order: init with an appId first, then the prefetch, whose reply must
   * report success and the same masked number the SDK exposes.
   */
  private void initAndPrefetch() {
    Map<String, Object> args = new HashMap<>();
    args.put("appId", "app-1");
    assertEquals(Boolean.TRUE, callAndIdle("init", args).value);
    Map<?, ?> info = (Map<?, ?>) callAndIdle("preGetPhoneNumber", null).value;
    assertEquals(Boolean.TRUE, info.get("success"));
    assertEquals(OneKeyLoginManager.maskedNumber(), info.get("maskedPhone"));
  }

  /** Opens the SDK's auth page the login asked for. */
  private void showAuthPage() {
    // Robolectric records the intent of the started activity instead of launching it, so the test
    // builds OneKeyLoginActivity itself from that recorded intent.
    Intent page = shadowOf(app).getNextStartedActivity();
    assertNotNull("no auth page was opened", page);
    assertEquals(OneKeyLoginActivity.class.getName(), page.getComponent().getClassName());
    Robolectric.buildActivity(OneKeyLoginActivity.class, page).setup();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void loginAnswersTheCarrierToken() {
    initAndPrefetch();
    Map<String, Object> args = new HashMap<>();
    Map<String, Object> extra = new HashMap<>();
    extra.put("isDark", true);
    args.put("extra", extra);
    DartDriver.Reply login = callAndIdle("login", args);
    // The reply is still pending here, because the token only arrives after the confirmation on
    // the auth page.
    assertFalse(login.replied);
    // The extra map with isDark is passed to login, and a theme config must already be on the SDK
    // before the page is shown.
    assertNotNull(OneKeyLoginManager.getInstance().getAuthThemeConfig());
    showAuthPage();
    OneKeyLoginManager.getInstance().onLoginConfirmed();
    shadowOf(Looper.getMainLooper()).idle();
    Map<?, ?> value = (Map<?, ?>) login.value;
    // The token begins with ct- followed by the appId app-1 given to init, and the carrier comes
    // back as unknown.
    assertTrue(((String) value.get("token")).startsWith("ct-app-1-"));
    assertEquals("unknown", value.get("carrier"));
  }

  @Test
  public void cancelledAuthPageFailsTheLogin() {
    initAndPrefetch();
    DartDriver.Reply login = callAndIdle("login", new HashMap<>());
    showAuthPage();
    OneKeyLoginManager.getInstance().onAuthPageCancelled();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("USER_CANCELLED", login.errorCode);
    // Cancellation answers an error whose details map holds the SDK's code 1011.
    assertEquals(1011, ((Map<?, ?>) login.errorDetails).get("code"));
  }

  @Test
  public void loginBeforeInitIsRefused() {
    // Without init, login is refused at once with NOT_INITIALIZED, and no auth page is involved.
    assertEquals("NOT_INITIALIZED", callAndIdle("login", new HashMap<>()).errorCode);
  }
}
