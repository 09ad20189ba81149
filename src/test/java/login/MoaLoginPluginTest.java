package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import com.tencent.callenia.app.DartDriver;
import com.tencent.itlogin.activity.ITLoginDialog;
import com.tencent.itlogin.component.ITLoginBaseActivityManager;
import com.tencent.itlogin.sdk.ITLoginSDK;
import com.tencent.itlogin.utils.TicketManager;
import io.flutter.embedding.android.FlutterActivity;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import server.LoginServer;
import server.StandInServer;
import server.TestData;

/** The MOA login plugin on "com.tencent.callenia/moa_login", with the login service stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoaLoginPluginTest {
  static final String CH = MoaLoginRegistrar.CHANNEL;
  static final String MOA_PACKAGE = "myworkspace.mobile.clients.android";

  static File data;
  LoginServer server;
  ActivityController<FlutterActivity> controller;
  FlutterActivity activity;
  DartDriver dart;

  @Before
  public void setUp() throws Exception {
    resetSdk();
    server = loginServer();
    controller = Robolectric.buildActivity(FlutterActivity.class).setup();
    activity = controller.get();
    dart = new DartDriver(activity.getFlutterEngine());
  }

  @After
  public void tearDown() {
    server.close();
  }

  /** The login service stand-in with three accounts (zhangsan signed in on the company app), set as itlogin.server. */
  public static LoginServer loginServer() throws Exception {
    data = TestData.folder("login/accounts.json", "{\"accounts\": {\"zhangsan\": \"secret\", \"lisi\": \"secret\","
        + " \"wangwu\": \"secret\"}, \"companyApp\": \"zhangsan\"}");
    LoginServer server = new LoginServer(data, TestData.out(data));
    System.setProperty("itlogin.server", server.url());
    return server;
  }

  /** The paths the stand-in was asked for, in order. */
  static List<String> paths(StandInServer server) {
    List<String> paths = new ArrayList<>();
    for (StandInServer.Exchange e : server.received) paths.add(e.path);
    return paths;
  }

  /** The SDK keeps process-wide state; each test starts from a fresh one on its own application. */
  public static void resetSdk() throws Exception {
    ITLoginBaseActivityManager manager = ITLoginBaseActivityManager.getInstance();
    manager.getLoginListeners().clear();
    manager.getAuthListeners().clear();
    Class<?> lifecycle = Class.forName("com.tencent.itlogin.component.ITLoginActivityLifecycle");
    Object callbacks = lifecycle.getField("INSTANCE").get(null);
    Field resumed = lifecycle.getDeclaredField("sActivityInfo");
    resumed.setAccessible(true);
    ((List<?>) resumed.get(callbacks)).clear();
    Field init = ITLoginBaseActivityManager.class.getDeclaredField("init");
    init.setAccessible(true);
    if ((Boolean) init.get(null)) {
      // started once in this process: move it onto this test's application
      Application app = RuntimeEnvironment.getApplication();
      manager.setApplication(app);
      app.registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) callbacks);
      TicketManager.Companion.getInstance().clear();
      Field lock = ITLoginBaseActivityManager.class.getDeclaredField("keepAliveLocked");
      lock.setAccessible(true);
      lock.set(manager, false);
      com.tencent.itlogin.api.EnvironmentManager.INSTANCE.setCurrentEnvironment(
          com.tencent.itlogin.api.EnvironmentConfig.tencentEnterprise);
    }
  }

  static void idleUntil(BooleanSupplier done) throws InterruptedException {
    long end = System.currentTimeMillis() + 10_000;
    while (!done.getAsBoolean()) {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(5);
    }
  }

  DartDriver.Reply register() {
    Map<String, Object> args = new HashMap<>();
    args.put("appId", "callenia");
    args.put("appKey", "callenia-app");
    DartDriver.Reply reply = dart.call(CH, "registerApi", args);
    assertEquals(reply.toString(), Boolean.TRUE, reply.value);
    TicketManager.Companion.getInstance().clear();
    return reply;
  }

  void installMoa() {
    ResolveInfo info = new ResolveInfo();
    info.activityInfo = new ActivityInfo();
    info.activityInfo.packageName = MOA_PACKAGE;
    info.activityInfo.name = MOA_PACKAGE + ".LoginActivity";
    shadowOf(activity.getPackageManager())
        .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("moa-itlogin3://moa")), info);
  }

  /** Dart's login, quick login on the SDK page, the company app's answer through onActivityResult. */
  DartDriver.Reply signInThroughCompanyApp() throws Exception {
    installMoa();
    DartDriver.Reply login = dart.call(CH, "login", Map.of("mode", "standard"));
    shadowOf(Looper.getMainLooper()).idle();
    Dialog page = ShadowDialog.getLatestDialog();
    assertTrue(page instanceof ITLoginDialog);
    page.findViewById(com.tencent.itlogin.R.id.itlogin_quick_login).performClick();
    Application app = RuntimeEnvironment.getApplication();
    Intent[] toMoa = new Intent[1];
    idleUntil(() -> (toMoa[0] = shadowOf(app).getNextStartedActivity()) != null);
    Uri ask = toMoa[0].getData();
    assertEquals("moa-itlogin3", ask.getScheme());
    String code = ask.getQueryParameter("Code");
    assertTrue(server.ssoCodes.containsKey(code));
    // the company app answers; MainActivity.onActivityResult hands the result to the SDK
    Intent answer = new Intent().setData(Uri.parse("itogin3-callenia://moa?success=true&code=" + code + "&moa_device_id=dev-1"));
    ITLoginSDK.onResult(Integer.parseInt(ask.getQueryParameter("requestCode")), answer, activity);
    idleUntil(() -> login.replied);
    return login;
  }

  @Test
  public void registerApiRejectsPlaceholdersAndCallsWaitForIt() {
    DartDriver.Reply early = dart.call(CH, "requireCode2Key", Map.of("gatewayApp", "oa"));
    assertEquals("NOT_INITIALIZED", early.errorCode);
    DartDriver.Reply placeholder = dart.call(CH, "registerApi", Map.of("appId", "TODO", "appKey", "k"));
    assertEquals("INVALID_ARGS", placeholder.errorCode);
    assertNull(dart.call(CH, "getLogDirectory", null).value);
    register();
    String dir = (String) dart.call(CH, "getLogDirectory", null).value;
    assertTrue(dir, dir.endsWith("/itloginlogs/"));
  }

  @Test
  public void loginThroughTheCompanyAppAnswersTheCredential() throws Exception {
    register();
    DartDriver.Reply login = signInThroughCompanyApp();
    Map<?, ?> value = (Map<?, ?>) login.value;
    String key = (String) value.get("credentialKey");
    assertTrue(key, key.startsWith("v1."));
    assertEquals(1, value.get("accountType"));
    assertEquals(Boolean.TRUE, dart.call(CH, "hasValidSession", null).value);
    assertTrue(paths(server).contains("/get_ticket"));
  }

  @Test
  public void code2KeyExchangesADerivedCodeForTheAppKey() throws Exception {
    register();
    signInThroughCompanyApp();
    DartDriver.Reply reply = dart.call(CH, "requireCode2Key", Map.of("gatewayApp", "oa"));
    idleUntil(() -> reply.replied);
    assertEquals(Map.of("status", "OK", "key", "key-oa-zhangsan"), reply.value);
  }

  @Test
  public void webAuthenticateAppendsAServerCodeToGatewayUrls() throws Exception {
    register();
    signInThroughCompanyApp();
    assertEquals(Boolean.TRUE, dart.call(CH, "isMatchGateway", Map.of("url", "https://portal.example/home")).value);
    assertEquals(Boolean.FALSE, dart.call(CH, "isMatchGateway", Map.of("url", "https://elsewhere.org/")).value);
    DartDriver.Reply reply = dart.call(CH, "webAuthenticate", Map.of("url", "https://portal.example/home?p=/inbox"));
    idleUntil(() -> reply.replied);
    Uri out = Uri.parse((String) ((Map<?, ?>) reply.value).get("output"));
    assertTrue(out.getQueryParameter("code").startsWith("v1."));
    assertEquals("callenia-app", out.getQueryParameter("appid"));
    assertTrue(paths(server).contains("/itlogin/code/new"));
  }

  @Test
  public void logoutEndsTheSession() throws Exception {
    register();
    signInThroughCompanyApp();
    assertNull(dart.call(CH, "logout", null).value);
    assertEquals(Boolean.FALSE, dart.call(CH, "hasValidSession", null).value);
  }

  @Test
  public void backOnTheLoginPageCancels() throws Exception {
    register();
    DartDriver.Reply login = dart.call(CH, "login", Map.of("mode", "pinToken"));
    shadowOf(Looper.getMainLooper()).idle();
    ShadowDialog.getLatestDialog().onBackPressed();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("CANCELLED", login.errorCode);
  }

  @Test
  public void wrongPasswordWaitsOnThePageThenTheRightOneSignsIn() throws Exception {
    register();
    DartDriver.Reply login = dart.call(CH, "login", Map.of("mode", "standard"));
    shadowOf(Looper.getMainLooper()).idle();
    Dialog page = ShadowDialog.getLatestDialog();
    ((EditText) page.findViewById(com.tencent.itlogin.R.id.itlogin_edit_account)).setText("lisi");
    EditText password = page.findViewById(com.tencent.itlogin.R.id.itlogin_edit_password);
    password.setText("wrong");
    page.findViewById(com.tencent.itlogin.R.id.itlogin_login).performClick();
    idleUntil(() -> paths(server).contains("/itlogin/auth/login"));
    Thread.sleep(200);
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse("a failure while the page shows waits for a retry", login.replied);
    password.setText("secret");
    page.findViewById(com.tencent.itlogin.R.id.itlogin_login).performClick();
    idleUntil(() -> login.replied);
    assertTrue(((String) ((Map<?, ?>) login.value).get("credentialKey")).startsWith("v1."));
  }

  @Test
  public void keepAliveLogoutTellsDartTheCredentialIsGone() throws Exception {
    register();
    signInThroughCompanyApp();
    // the account is gone from the service: its session is refused at keepalive
    TestData.put(data, "login/accounts.json", "{\"accounts\": {}}");
    // back to the foreground: the SDK syncs its clock and keeps the session alive
    controller.pause().stop();
    controller.start().resume();
    idleUntil(() -> !dart.calls(CH).isEmpty());
    assertEquals("onCredentialInvalidated", dart.calls(CH).get(0).method);
    assertEquals(-3000, ((Map<?, ?>) dart.calls(CH).get(0).arguments).get("code"));
    assertEquals(Boolean.FALSE, dart.call(CH, "hasValidSession", null).value);
  }

  @Test
  public void isInstalledLooksForTheCompanyApp() {
    assertEquals(Boolean.FALSE, dart.call(CH, "isInstalled", null).value);
    PackageInfo info = new PackageInfo();
    info.packageName = MOA_PACKAGE;
    shadowOf(activity.getPackageManager()).installPackage(info);
    assertEquals(Boolean.TRUE, dart.call(CH, "isInstalled", null).value);
  }

  @Test
  public void webviewUserAgentNamesTheApp() {
    assertEquals("NOT_INITIALIZED", dart.call(CH, "webviewUserAgent", null).errorCode);
    register();
    String ua = (String) dart.call(CH, "webviewUserAgent", null).value;
    assertTrue(ua, ua.startsWith("ITLoginApp/") && ua.endsWith("(callenia-app)"));
  }

  @Test
  public void gatewayAndWebAuthRulesWithoutASession() throws Exception {
    register();
    assertEquals("INVALID_ARGS", dart.call(CH, "isMatchGateway", Map.of("url", "  ")).errorCode);
    assertEquals("INVALID_ARGS", dart.call(CH, "requireCode2Key", Map.of("gatewayApp", "")).errorCode);
    // not signed in: the URL comes back as given
    DartDriver.Reply reply = dart.call(CH, "webAuthenticate", Map.of("url", "https://portal.example/home"));
    idleUntil(() -> reply.replied);
    assertEquals("https://portal.example/home", ((Map<?, ?>) reply.value).get("output"));
    // no ticket: code2key has nothing to exchange and fails with an empty key
    DartDriver.Reply key = dart.call(CH, "requireCode2Key", Map.of("gatewayApp", "oa"));
    idleUntil(() -> key.replied);
    assertEquals(Map.of("status", "FAILED", "errorCode", 0), key.value);
  }

  @Test
  public void keepAliveRenewsTheTicket() throws Exception {
    register();
    signInThroughCompanyApp();
    String before = TicketManager.Companion.getInstance().getTicket();
    int issued = paths(server).size();
    controller.pause().stop();
    controller.start().resume();
    idleUntil(() -> paths(server).subList(issued, paths(server).size()).contains("/itlogin/auth/keepalive"));
    idleUntil(() -> !TicketManager.Companion.getInstance().getTicket().equals(before));
    assertTrue(dart.calls(CH).isEmpty());
    assertEquals(Boolean.TRUE, dart.call(CH, "hasValidSession", null).value);
  }
}
