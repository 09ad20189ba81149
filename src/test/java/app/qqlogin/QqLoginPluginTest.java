/*
 * Exercises the QQ login channel end to end on Robolectric: registerApi with an app id, then
 * login, which starts an activity for a result that the test answers through HostActivity as QQ
 * would. The plugin's UiListener turns that answer into the Dart reply: either a map of
 * credentials, or an error whose code and details name the cause. Further tests check that a
 * second login supersedes the first and that cancelPendingLogin can be repeated. They also check
 * that a placeholder id and a login before registration are refused. Finally, the
 * KEY_FORCE_QR_LOGIN extra on the activity's intent must follow whether the QQ package is
 * installed.
 */
package app.qqlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import com.tencent.callenia.app.DartDriver;
import com.tencent.tauth.Tencent;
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
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QqLoginPluginTest {
  private static final String CHANNEL = "com.tencent.callenia/qq_login";

  /** Holds the plugin and hands QQ's activity result to it, as MainActivity does. */
  public static class HostActivity extends Activity {
    public QqLoginPlugin qqLoginPlugin;

    public void setQqLoginPlugin(QqLoginPlugin plugin) {
      qqLoginPlugin = plugin;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Only 10102 and 11101 are forwarded, and only once a plugin is set here; other results go
      // no further.
      if (qqLoginPlugin != null && (requestCode == 10102 || requestCode == 11101)) {
        Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginPlugin.getUiListener());
      }
    }
  }

  private Application app;
  private HostActivity activity;
  private DartDriver dart;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    // setup() takes the activity through create, start and resume, so the plugins attach to a
    // running activity.
    activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    FlutterEngine engine = new FlutterEngine(app);
    GeneratedPluginRegistrant.registerWith(engine);
    engine.getActivityControlSurface().attachToActivity(activity);
    dart = new DartDriver(engine);
  }

  private void installQq() {
    PackageInfo info = new PackageInfo();
    info.packageName = "com.tencent.mobileqq";
    // Called per test rather than in setUp, so withoutQqTheLoginGoesToTheWebPage can run with no
    // QQ package present.
    shadowOf(app.getPackageManager()).installPackage(info);
  }

  private boolean register(String appId) {
    Map<String, Object> args = new HashMap<>();
    args.put("appId", appId);
    // Anything but a literal true, including an error reply whose value is null, counts as a
    // failed registration.
    return Boolean.TRUE.equals(dart.call(CHANNEL, "registerApi", args).value);
  }

  /** Plays QQ: takes the login request the app sent and answers it with these extras. */
  private void answerLogin(int resultCode, Intent data) {
    ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
    // Each login must use request code 11101 and carry the registered app id as client_id, so a
    // wrong id fails here before any answer is sent.
    assertEquals(11101, request.requestCode);
    assertEquals("1101", request.intent.getStringExtra("client_id"));
    // The answer goes back through HostActivity.onActivityResult, which forwards it to the
    // plugin's UiListener.
    shadowOf(activity).receiveResult(request.intent, resultCode, data);
  }

  @Test
  public void loginAnswersTokenOpenIdAndExpiry() {
    installQq();
    assertTrue(register("1101"));
    assertEquals(Boolean.TRUE, dart.call(CHANNEL, "isQQInstalled", null).value);
    DartDriver.Reply login = dart.call(CHANNEL, "login", null);
    // The reply stays open until the answer arrives.
    assertFalse(login.replied);

    Intent data = new Intent();
    data.putExtra(Tencent.KEY_RESPONSE, "{\"access_token\":\"AT\",\"openid\":\"OID\",\"expires_in\":7776000}");
    answerLogin(Activity.RESULT_OK, data);

    Map<?, ?> value = (Map<?, ?>) login.value;
    assertEquals("AT", value.get("accessToken"));
    assertEquals("OID", value.get("openId"));
    // expires_in comes back as the Integer 7776000, so a Long or a String would fail this
    // equality.
    assertEquals(7776000, value.get("expiresIn"));
    // With a default of true, this only passes if the plugin set the extra, and set it to false,
    // because QQ is installed.
    assertEquals(Boolean.FALSE, activity.getIntent().getBooleanExtra("KEY_FORCE_QR_LOGIN", true));
  }

  @Test
  public void cancelErrorAndEmptyTokenAreFailures() {
    installQq();
    assertTrue(register("1101"));
    DartDriver.Reply cancelled = dart.call(CHANNEL, "login", null);
    // A null data intent with RESULT_CANCELED ends the call with CANCELLED.
    answerLogin(Activity.RESULT_CANCELED, null);
    assertEquals("CANCELLED", cancelled.errorCode);

    DartDriver.Reply failed = dart.call(CHANNEL, "login", null);
    Intent error = new Intent();
    error.putExtra(Tencent.KEY_ERROR_CODE, -4);
    error.putExtra(Tencent.KEY_ERROR_MSG, "bad sign");
    answerLogin(Activity.RESULT_OK, error);
    assertEquals("FAILED", failed.errorCode);
    // The SDK error code follows the prefix sdk_code, so -4 gives sdk_code-4; the error message is
    // not checked.
    assertEquals("sdk_code-4", failed.errorDetails);

    DartDriver.Reply empty = dart.call(CHANNEL, "login", null);
    Intent noToken = new Intent();
    noToken.putExtra(Tencent.KEY_RESPONSE, "{\"openid\":\"OID\"}");
    // A response with an openid but no access_token still fails, reported as empty_credential.
    answerLogin(Activity.RESULT_OK, noToken);
    assertEquals("empty_credential", empty.errorDetails);
  }

  @Test
  public void secondLoginSupersedesAndCancelIsIdempotent() {
    installQq();
    assertTrue(register("1101"));
    DartDriver.Reply first = dart.call(CHANNEL, "login", null);
    DartDriver.Reply second = dart.call(CHANNEL, "login", null);
    // Starting a second login fails the first at once with superseded, so only one login is
    // pending at a time.
    assertEquals("superseded", first.errorDetails);
    assertEquals(null, dart.call(CHANNEL, "cancelPendingLogin", null).value);
    // cancelPendingLogin answers null itself and fails the pending login with dart_guard.
    assertEquals("dart_guard", second.errorDetails);
    // With nothing left pending, a second cancel still produces a reply.
    assertTrue(dart.call(CHANNEL, "cancelPendingLogin", null).replied);
  }

  @Test
  public void placeholderAppIdAndLoginBeforeRegisterAreRefused() {
    // The placeholder id makes registerApi answer something other than true.
    assertFalse(register("TODO_QQ_APPID"));
    // Since no id was registered, login fails with not_initialized.
    assertEquals("not_initialized", dart.call(CHANNEL, "login", null).errorDetails);
  }

  @Test
  public void withoutQqTheLoginGoesToTheWebPage() {
    assertTrue(register("1101"));
    dart.call(CHANNEL, "login", null);
    // Without the QQ package the default of false must be overridden, so the plugin set the extra
    // to true.
    assertTrue(activity.getIntent().getBooleanExtra("KEY_FORCE_QR_LOGIN", false));
    ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(11101, request.requestCode);
    // The request still uses 11101 but names no package, so it is not addressed to QQ itself.
    assertEquals(null, request.intent.getPackage());
  }
}
