/*
 * Drives the WeChat login plugin over its Flutter channel, with Robolectric in place of the
 * device. setUp registers an app id on both the login and share channels of an engine attached to
 * an activity. installWeChat makes the WeChat package visible. reply plays WeChat's answer by
 * starting WXEntryActivity with a response bundle. A login call stays pending until that answer
 * arrives, and the answer then settles it with a code or an error. A mini program return is routed
 * to the share plugin's event stream.
 */
package app.wechat.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import com.tencent.callenia.app.DartDriver;
import com.tencent.callenia.app.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeChatLoginPluginTest {
  private static final String CHANNEL = "com.tencent.callenia/wechat_login";
  private Application app;
  private DartDriver dart;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    // The engine is attached to a live activity, so the plugins have a host to start WeChat from.
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    FlutterEngine engine = new FlutterEngine(app);
    GeneratedPluginRegistrant.registerWith(engine);
    engine.getActivityControlSurface().attachToActivity(activity);
    dart = new DartDriver(engine);
    Map<String, Object> args = new HashMap<>();
    args.put("appId", "wx0001");
    assertEquals(Boolean.TRUE, dart.call(CHANNEL, "registerApi", args).value);
    // The share channel is registered too, because the mini program test reads its events.
    assertEquals(Boolean.TRUE, dart.call("com.tencent.callenia/wechat_share", "registerApi", args).value);
  }

  private void installWeChat() {
    PackageInfo info = new PackageInfo();
    info.packageName = "com.tencent.mm";
    // This version string is expected back in the environment snapshot of a failed login.
    info.versionName = "8.0.50";
    shadowOf(app.getPackageManager()).installPackage(info);
  }

  /** Plays WeChat: its reply starts the app's WXEntryActivity with the reply's extras. */
  private void reply(BaseResp resp) {
    Bundle extras = new Bundle();
    // toBundle writes the response fields into extras, which WXEntryActivity reads when setup
    // drives it through its lifecycle.
    resp.toBundle(extras);
    Intent intent = new Intent(app, WXEntryActivity.class).putExtras(extras);
    Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
  }

  private Map<String, Object> login(String scope) {
    Map<String, Object> args = new HashMap<>();
    args.put("scope", scope);
    // The state "s1" is checked in the outgoing request and echoed in the successful response.
    args.put("state", "s1");
    return args;
  }

  @Test
  public void loginReplyThroughWxEntryActivityCarriesTheCode() {
    installWeChat();
    DartDriver.Reply reply = dart.call(CHANNEL, "login", login("snsapi_userinfo"));
    // No reply yet: the result waits for WeChat's answer.
    assertFalse(reply.replied);
    // The request to WeChat is the next activity the app started, with scope and state in SDK
    // extras.
    Intent sent = shadowOf(app).getNextStartedActivity();
    assertEquals("snsapi_userinfo", sent.getStringExtra("_wxapi_sendauth_req_scope"));
    assertEquals("s1", sent.getStringExtra("_wxapi_sendauth_req_state"));

    SendAuth.Resp resp = new SendAuth.Resp();
    resp.errCode = BaseResp.ErrCode.ERR_OK;
    resp.code = "CODE-9";
    resp.state = "s1";
    reply(resp);
    // The reply is filled in only after WXEntryActivity has handled the response.
    assertEquals("CODE-9", ((Map<?, ?>) reply.value).get("code"));
  }

  @Test
  public void deniedCancelledAndUnsentLoginsFail() {
    installWeChat();
    DartDriver.Reply denied = dart.call(CHANNEL, "login", login("snsapi_userinfo"));
    // The same response object is reused, and only its errCode changes for the cancelled case.
    SendAuth.Resp resp = new SendAuth.Resp();
    resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
    reply(resp);
    // A denied login fails with a details map whose "detail" is "auth_denied", while a cancel is
    // told apart by its error code.
    assertEquals("auth_denied", ((Map<?, ?>) denied.errorDetails).get("detail"));

    DartDriver.Reply cancelled = dart.call(CHANNEL, "login", login("snsapi_userinfo"));
    resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
    reply(resp);
    assertEquals("CANCELLED", cancelled.errorCode);

    // An empty scope is refused by the SDK: the failure carries the environment snapshot.
    DartDriver.Reply unsent = dart.call(CHANNEL, "login", login(""));
    Map<?, ?> details = (Map<?, ?>) unsent.errorDetails;
    assertEquals("sent_failed", details.get("detail"));
    // The "env" map reports the installed package's versionName, set to 8.0.50 by installWeChat.
    assertEquals("8.0.50", ((Map<?, ?>) details.get("env")).get("wechat_version"));
  }

  @Test
  public void loginWithoutWeChatIsNotInstalled() {
    // Without installWeChat the login fails at once with NOT_INSTALLED, and no pending reply is
    // left.
    assertEquals("NOT_INSTALLED", dart.call(CHANNEL, "login", login("snsapi_userinfo")).errorCode);
  }

  @Test
  public void miniProgramReturnIsStreamedToTheSharePlugin() {
    installWeChat();
    // Listening before the reply arrives, so the event is recorded.
    dart.listen("com.tencent.callenia/wechat_share/events", null);
    WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
    resp.extMsg = "{\"ok\":1}";
    reply(resp);
    // Runs the main-looper work queued by the reply before the events are read.
    ShadowLooper.idleMainLooper();
    List<Object> events = dart.events("com.tencent.callenia/wechat_share/events");
    assertEquals(1, events.size());
    assertEquals("{\"ok\":1}", ((Map<?, ?>) events.get(0)).get("extMsg"));
    assertEquals(19, ((Map<?, ?>) events.get(0)).get("type"));
    assertNotNull("the app is brought to the front", shadowOf(app).getNextStartedActivity());
  }
}
