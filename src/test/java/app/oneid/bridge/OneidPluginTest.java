package app.oneid.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Button;
import com.evlenia.sdk.EvleNiaView;
import com.evlenia.sdk.HiddenSurfaceManager;
import com.evlenia.sdk.JsDriver;
import com.evlenia.sdk.RnSdk;
import com.evlenia.sdk.surface.OneidSurfaceEventRegistry;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.tencent.callenia.app.DartDriver;
import com.tencent.callenia.app.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zalvetia.sdk.view.OneKeyLoginActivity;
import io.flutter.embedding.android.FlutterActivity;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** OneidPlugin on "oneid_native/methods": logins run through the React Native surfaces (JS played by JsDriver). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OneidPluginTest {
  static final String CH = "oneid_native/methods";

  ActivityController<FlutterActivity> controller;
  FlutterActivity activity;
  DartDriver dart;

  @Before
  public void setUp() throws Exception {
    resetRn();
    // sign-in comes after consent, in the foreground (the monitor follows this test's Application)
    com.tencent.qmethod.monitor.base.defaultImpl.BumblebeeAppStateManager.INSTANCE.init(RuntimeEnvironment.getApplication());
    com.tencent.qmethod.protection.api.PrivacyProtection.setAgreePrivacy(true);
    controller = Robolectric.buildActivity(FlutterActivity.class).setup();
    activity = controller.get();
    dart = new DartDriver(activity.getFlutterEngine());
  }

  /** The SDK keeps one React instance per process: each test starts its own. */
  static void resetRn() throws Exception {
    for (String name : new String[] {"reactInstanceManager", "hostRef"}) field(RnSdk.class, name).set(null, null);
    for (String name : new String[] {"jsEngineUnavailable", "lifecycleObserverRegistered", "hostResumed"}) field(RnSdk.class, name).set(null, false);
    ((List<?>) field(RnSdk.class, "resumed").get(null)).clear();
    ((Map<?, ?>) field(HiddenSurfaceManager.class, "entries").get(null)).clear();
    OneidSurfaceEventRegistry.INSTANCE.clearForTest();
  }

  static Field field(Class<?> c, String name) throws Exception {
    Field f = c.getDeclaredField(name);
    f.setAccessible(true);
    return f;
  }

  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  static void idleUntil(BooleanSupplier done) {
    for (int i = 0; i < 200 && !done.getAsBoolean(); i++) idle();
    assertTrue("timed out", done.getAsBoolean());
  }

  void install(String packageName) {
    PackageInfo info = new PackageInfo();
    info.packageName = packageName;
    shadowOf(activity.getPackageManager()).installPackage(info);
  }

  JsDriver js() {
    ReactInstanceManager manager = RnSdk.INSTANCE.getOrCreateReactInstanceManager(activity);
    ReactContext context = manager.getCurrentReactContext();
    assertNotNull("React instance up", context);
    return new JsDriver(context);
  }

  @Test
  public void configMethodsAnswer() {
    assertEquals("0.5.11", dart.call(CH, "getSdkVersion", null).value);
    assertNull(dart.call(CH, "setLanguageMode", Map.of("mode", "en-US")).value);
    assertEquals("en-US", dart.call(CH, "getLanguageMode", null).value);
    dart.call(CH, "setThemeMode", Map.of("mode", "dark"));
    assertEquals("dark", dart.call(CH, "getThemeMode", null).value);
    assertTrue(dart.call(CH, "nope", null).notImplemented);
  }

  @Test
  public void qqLoginRunsThroughTheQqSurfaceAndQq() throws Exception {
    install("com.tencent.mobileqq");
    assertTrue(dart.call(CH, "setup", Map.of("qqAppId", "101")).replied);
    idle();
    assertNotNull(HiddenSurfaceManager.INSTANCE.surfaceView("QQLogin"));
    JsDriver js = js();
    DartDriver.Reply login = dart.call(CH, "login", Map.of("method", "qq", "app", "callenia", "scopes", List.of("get_user_info")));
    idle();
    Map<?, ?> start = (Map<?, ?>) js.events("QQLogin_Start").get(0);
    assertEquals("101", start.get("appId"));
    assertEquals(List.of("get_user_info"), start.get("scopes"));
    // JS asks QQ for the auth; QQ answers through the activity result
    JsDriver.JsPromise auth = new JsDriver.JsPromise();
    js.call("OneidQQ", "sendAuth", "get_user_info", "st-1", auth);
    Intent toQq = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals("action_login", toQq.getAction());
    Intent answer = new Intent().putExtra("key_response", "{\"access_token\":\"AT\",\"openid\":\"OID\"}");
    shadowOf(activity).receiveResult(toQq, Activity.RESULT_OK, answer);
    idle();
    Map<?, ?> authResult = (Map<?, ?>) auth.value;
    assertEquals("0", authResult.get("errCode"));
    assertEquals("AT", authResult.get("accessToken"));
    assertEquals("st-1", authResult.get("state"));
    js.call("OneidQQ", "reportResult", Map.of("errCode", "0", "errMessage", "", "ticket", "T-qq"));
    idle();
    assertEquals(Map.of("errCode", "0", "errMessage", "", "ticket", "T-qq"), login.value);
  }

  @Test
  public void secondQqSendAuthSettlesTheFirst() throws Exception {
    install("com.tencent.mobileqq");
    dart.call(CH, "setup", Map.of("qqAppId", "101"));
    idle();
    JsDriver js = js();
    JsDriver.JsPromise first = new JsDriver.JsPromise();
    js.call("OneidQQ", "sendAuth", "get_user_info", "st-1", first);
    js.call("OneidQQ", "sendAuth", "get_user_info", "st-2", new JsDriver.JsPromise());
    assertTrue(first.settled);
    assertEquals("canceled", ((Map<?, ?>) first.value).get("errCode"));
  }

  @Test
  public void weChatLoginAndCancel() throws Exception {
    install("com.tencent.mm");
    dart.call(CH, "setup", Map.of("wechatAppId", "wx1"));
    idle();
    JsDriver js = js();
    DartDriver.Reply cancelled = dart.call(CH, "login", Map.of("method", "wechat", "app", "callenia"));
    idle();
    assertNull(dart.call(CH, "cancelLogin", Map.of("method", "wechat")).value);
    idle();
    assertEquals("canceled", ((Map<?, ?>) cancelled.value).get("errCode"));

    DartDriver.Reply login = dart.call(CH, "login", Map.of("method", "wechat", "app", "callenia"));
    idle();
    assertEquals(2, js.events("WeChatLogin_Start").size());
    JsDriver.JsPromise auth = new JsDriver.JsPromise();
    js.call("OneidWeChat", "sendAuth", "snsapi_userinfo", "st-2", auth);
    Intent toWeChat = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
    // WeChat answers the app's WXEntryActivity, which hands the intent on
    SendAuth.Resp resp = new SendAuth.Resp();
    resp.code = "wx-code";
    resp.state = "st-2";
    android.os.Bundle extras = new android.os.Bundle();
    resp.toBundle(extras);
    ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(extras)).setup();
    assertEquals("wx-code", ((Map<?, ?>) auth.value).get("code"));
    // A reply that finds WXEntryActivity still there comes through onNewIntent: the user cancelled
    JsDriver.JsPromise again = new JsDriver.JsPromise();
    js.call("OneidWeChat", "sendAuth", "snsapi_userinfo", "st-3", again);
    resp.errCode = -2;
    resp.code = null;
    resp.toBundle(extras);
    entry.newIntent(new Intent().putExtras(extras));
    assertEquals("-2", ((Map<?, ?>) again.value).get("errCode"));
    js.call("OneidWeChat", "reportResult", Map.of("errCode", "0", "ticket", "T-wx"));
    idle();
    assertEquals("T-wx", ((Map<?, ?>) login.value).get("ticket"));
  }

  @Test
  public void oneKeyLoginShowsTheAuthPageAndReturnsTheCarrierToken() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
    ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
    NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
    shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
    shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);

    dart.call(CH, "setup", Map.of("oneKeyAppId", "ok1"));
    DartDriver.Reply prewarm = dart.call(CH, "prewarmOneKeyLogin", null);
    idleUntil(() -> prewarm.replied);
    assertEquals("0", ((Map<?, ?>) prewarm.value).get("errCode"));
    JsDriver js = js();
    Map<String, Object> authUI = new HashMap<>();
    authUI.put("loginButton", Map.of("text", "Sign in with this number"));
    DartDriver.Reply login = dart.call(CH, "login", Map.of("method", "oneKey", "app", "callenia", "authUI", authUI));
    idle();
    Map<?, ?> start = (Map<?, ?>) js.events("OneKeyLogin_Start").get(0);
    JsDriver.JsPromise page = new JsDriver.JsPromise();
    js.call("OneidOneKeyLogin", "login", start.get("authUI"), true, page);
    Intent toPage = shadowOf((Application) app).getNextStartedActivity();
    OneKeyLoginActivity auth = Robolectric.buildActivity(OneKeyLoginActivity.class, toPage).setup().get();
    assertEquals("138****0000", auth.numberView.getText().toString());
    auth.loginButton.performClick();
    idle();
    assertFalse("the agreement must be ticked first", page.settled);
    auth.privacyCheck.setChecked(true);
    auth.loginButton.performClick();
    idleUntil(() -> page.settled);
    Map<?, ?> carrier = (Map<?, ?>) page.value;
    assertEquals("0", carrier.get("errCode"));
    assertTrue(((String) carrier.get("token")).startsWith("ct-ok1-"));
    js.call("OneidOneKeyLogin", "reportResult", Map.of("errCode", "0", "ticket", "T-ok"));
    idle();
    assertEquals("T-ok", ((Map<?, ?>) login.value).get("ticket"));
  }

  @Test
  public void directLoginAsksDartToFilterAccounts() throws Exception {
    dart.call(CH, "setup", Map.of());
    idle();
    JsDriver js = js();
    DartDriver.Reply login = dart.call(CH, "tryDirectLogin", Map.of("stateToken", "s-1", "filterAccounts", true));
    idle();
    Map<?, ?> start = (Map<?, ?>) js.events("DirectLogin_Start").get(0);
    assertEquals("s-1", start.get("stateToken"));
    assertEquals(Boolean.TRUE, start.get("filterAccounts"));
    JsDriver.JsPromise filtered = new JsDriver.JsPromise();
    js.call("OneidLoginFlow", "filterAccounts", List.of(Map.of("uid", "u1"), Map.of("uid", "u2")), filtered);
    idleUntil(() -> filtered.settled);
    assertEquals("filterAccounts", dart.calls(CH).get(0).method);
    assertEquals(2, ((List<?>) filtered.value).size());
    js.call("OneidLoginFlow", "reportResult", Map.of("errCode", "0", "uid", "u1"));
    idle();
    assertEquals("u1", ((Map<?, ?>) login.value).get("uid"));
    assertEquals("bad_args", dart.call(CH, "tryDirectLogin", Map.of("stateToken", "")).errorCode);
  }

  @Test
  public void aBusySecondDirectLoginLeavesTheFirstLoginsFilter() throws Exception {
    dart.call(CH, "setup", Map.of());
    idle();
    JsDriver js = js();
    dart.call(CH, "tryDirectLogin", Map.of("stateToken", "s-1", "filterAccounts", true));
    idle();
    DartDriver.Reply second = dart.call(CH, "tryDirectLogin", Map.of("stateToken", "s-2", "filterAccounts", true));
    idleUntil(() -> second.replied);
    assertEquals("已有登录进行中", ((Map<?, ?>) second.value).get("errMessage"));
    JsDriver.JsPromise filtered = new JsDriver.JsPromise();
    js.call("OneidLoginFlow", "filterAccounts", List.of(Map.of("uid", "u1")), filtered);
    idleUntil(() -> filtered.settled);
    assertEquals(1, dart.calls(CH).size());
    assertEquals("filterAccounts", dart.calls(CH).get(0).method);
  }

  @Test
  public void platformViewForwardsSurfaceEventsAndClosesAfterJsAcknowledges() throws Exception {
    Map<String, Object> args = Map.of("moduleName", "AccountPanel", "initialProps", Map.of("scene", "merge"));
    OneidPlatformView view = (OneidPlatformView) activity.getFlutterEngine().getPlatformViewsController()
        .createPlatformView(activity, "oneid_native/view", 7, args);
    dart.listen("oneid_native/view/7", null);
    EvleNiaView surface = (EvleNiaView) view.getView();
    activity.addContentView(surface, new android.view.ViewGroup.LayoutParams(100, 100));
    idle();
    ReactRootView root = (ReactRootView) surface.getChildAt(0);
    assertEquals("AccountPanel", root.getJSModuleName());
    assertEquals("merge", root.getAppProperties().getString("scene"));
    String surfaceId = root.getAppProperties().getString(OneidSurfaceEventRegistry.RESERVED_SURFACE_ID_KEY);
    JsDriver js = js();
    js.call("OneidSurfaceEvents", "reportEvent", surfaceId, "select", List.of(Map.of("uid", "u1", "index", 2.0)));
    idle();
    assertEquals(Map.of("type", "select", "args", List.of(Map.of("uid", "u1", "index", 2))), dart.events("oneid_native/view/7").get(0));
    // Dart disposes the view: JS is asked to close, acknowledges, and the root unmounts
    view.dispose();
    Map<?, ?> close = (Map<?, ?>) js.events(EvleNiaView.EVENT_CLOSE_REQUEST).get(0);
    js.call("OneidSurfaceEvents", "reportCloseReady", close.get("controlId"), close.get("generation"), close.get("requestId"));
    idleUntil(() -> surface.getChildCount() == 0);
    assertNull(root.getReactInstanceManager());
  }

  @Test
  public void unknownMethodsAndMissingQqAreAnswered() throws Exception {
    assertEquals("bad_method", dart.call(CH, "login", Map.of("method", "sms")).errorCode);
    assertEquals("bad_method", dart.call(CH, "cancelLogin", Map.of("method", "oneKey")).errorCode);
    dart.call(CH, "setup", Map.of("qqAppId", "101"));
    idle();
    JsDriver.JsPromise auth = new JsDriver.JsPromise();
    js().call("OneidQQ", "sendAuth", "get_user_info", "st", auth);
    assertEquals("not_installed", ((Map<?, ?>) auth.value).get("errCode"));
    activity.getFlutterEngine().getActivityControlSurface().detachFromActivity();
    assertEquals("no_activity", dart.call(CH, "setup", Map.of()).errorCode);
  }
}
