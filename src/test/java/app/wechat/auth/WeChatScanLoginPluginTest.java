/*
 * Drives the WeChat QR-code scan login plugin through its method channel and event stream. setUp
 * takes the session returned by DiffDevOAuthFactory. The tests then play the SDK's callbacks on
 * that session with deliverQrcode, deliverScanned and deliverFinish, and read the events the
 * plugin emitted in order. The start call answers on its own, and the progress and outcome of the
 * scan arrive only as events.
 */
package app.wechat.auth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.tencent.callenia.app.DartDriver;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeChatScanLoginPluginTest {
  private static final String CHANNEL = "com.tencent.callenia/wechat_scan_login";
  private static final String EVENTS = CHANNEL + "/events";
  private DartDriver dart;
  /**
   * Shared by setUp, the tests and tearDown, and used to play the SDK's callbacks.
   */
  private DiffDevOAuthFactory.Session session;

  @Before
  public void setUp() {
    FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
    GeneratedPluginRegistrant.registerWith(engine);
    dart = new DartDriver(engine);
    session = (DiffDevOAuthFactory.Session) DiffDevOAuthFactory.getDiffDevOAuth();
  }

  @After
  public void tearDown() {
    // Each test's session is detached after it runs.
    session.detach();
  }

  private Map<String, Object> authArgs() {
    Map<String, Object> args = new HashMap<>();
    args.put("appId", "wx123");
    args.put("scope", "snsapi_login");
    args.put("noncestr", "n");
    args.put("timestamp", "1700000000");
    args.put("signature", "sig");
    // All five entries are needed, and dropping any one of them fails the call, as
    // missingArgumentsFailTheCall shows for signature.
    return args;
  }

  @Test
  public void scanSessionStreamsQrcodeScanAndAuthCode() {
    // Listening before the start, so every event of the session is recorded.
    dart.listen(EVENTS, null);
    DartDriver.Reply reply = dart.call(CHANNEL, "startScanAuth", authArgs());
    // Passing reply.toString() as the message shows the reply's content if the assertion fails.
    assertTrue(reply.toString(), reply.replied && !reply.isError());
    // The appId argument is handed on to the session.
    assertEquals("wx123", session.activeAppId());

    session.deliverQrcode(new byte[] {1, 2, 3});
    session.deliverScanned();
    session.deliverFinish(OAuthErrCode.WechatAuth_Err_OK, "AUTH-CODE");

    List<Object> events = dart.events(EVENTS);
    // Each delivered callback becomes exactly one event, in the order delivered.
    assertEquals(3, events.size());
    assertEquals("qrcode", ((Map<?, ?>) events.get(0)).get("event"));
    assertArrayEquals(new byte[] {1, 2, 3}, (byte[]) ((Map<?, ?>) events.get(0)).get("imageBytes"));
    assertEquals("scanned", ((Map<?, ?>) events.get(1)).get("event"));
    assertEquals("finished", ((Map<?, ?>) events.get(2)).get("event"));
    assertEquals("AUTH-CODE", ((Map<?, ?>) events.get(2)).get("authCode"));
  }

  @Test
  public void outcomesOtherThanOkBecomeErrorEvents() {
    dart.listen(EVENTS, null);
    dart.call(CHANNEL, "startScanAuth", authArgs());
    session.deliverQrcode(new byte[0]);
    // The empty image and the OK finish with an empty code each give one FAILED event, which makes
    // events 0 and 1.
    session.deliverFinish(OAuthErrCode.WechatAuth_Err_OK, "");
    dart.call(CHANNEL, "startScanAuth", authArgs());
    session.deliverFinish(OAuthErrCode.WechatAuth_Err_Timeout, null);
    dart.call(CHANNEL, "startScanAuth", authArgs());
    // Stopping while a scan is active yields a CANCELLED event.
    dart.call(CHANNEL, "stopScanAuth", null);

    List<Object> events = dart.events(EVENTS);
    assertEquals(4, events.size());
    assertEquals("FAILED", ((Map<?, ?>) events.get(0)).get("code"));
    assertEquals("FAILED", ((Map<?, ?>) events.get(1)).get("code"));
    assertEquals("TIMEOUT", ((Map<?, ?>) events.get(2)).get("code"));
    assertEquals("CANCELLED", ((Map<?, ?>) events.get(3)).get("code"));
  }

  @Test
  public void missingArgumentsFailTheCall() {
    Map<String, Object> args = authArgs();
    args.remove("signature");
    // A missing argument fails the start call itself, with no event.
    assertEquals("FAILED", dart.call(CHANNEL, "startScanAuth", args).errorCode);
  }
}
