/*
 * Runs startService's registration chain through the callenia_push channel of a MainActivity
 * engine. It checks the effects on the chat engine's recorded experimental calls, on the push log
 * lines sent to Dart and on the id Dart is given. Each test starts on a vendor device whose
 * channel answers at once and with an empty call record. The static plugin channels and the vendor
 * id are reset after each test.
 */
package app.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.tencent.callenia.app.DartDriver;
import com.tencent.callenia.app.MainActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import io.flutter.plugin.common.MethodCall;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/** startService's registration chain (config file, test environment, server cluster, register, id). */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationChainTest {
  private static final String CH = "callenia_push";

  @After
  public void detachEngines() {
    CalleniaPushPlugin.channels.clear();
    com.vivo.push.PushClient.serviceRegId = null;
  }

  @Before
  public void vivoDevice() {
    // The vivo channel answers at once (the shipped config has no vivo business id: 800014), so no
    // registration is left pending for later tests.
    ShadowBuild.setManufacturer("vivo");
    ShadowBuild.setBrand("vivo");
    com.vivo.push.PushClient.serviceRegId = "vivo-reg-2";
    Robolectric.setupContentProvider(com.tencent.qcloud.tim.push.MeldaTiaEntry.class);
    Robolectric.setupContentProvider(com.tencent.meldatia.vivo.MeldaTiaVIVOService.Initializer.class);
    V2TIMManager.getInstance().experimentalCalls.clear();
  }

  /**
   * idle(300) gives 30 rounds of a 10 ms sleep followed by a main-looper flush.
   */
  private static void idle(int ms) throws InterruptedException {
    for (int i = 0; i < ms / 10; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  /**
   * Builds standalone-mode arguments (imIntegrated false), varying only the test environment flag
   * and the server cluster.
   */
  private static Map<String, Object> args(boolean testEnvironment, int serverType) {
    Map<String, Object> args = new HashMap<>();
    args.put("accessId", "1400000002");
    args.put("accessKey", "key2");
    args.put("imIntegrated", false);
    args.put("testEnvironment", testEnvironment);
    args.put("serverType", serverType);
    return args;
  }

  /**
   * Collects the message of each onPushLog call in the order they arrived.
   */
  private static List<String> logLines(DartDriver dart) {
    List<String> lines = new java.util.ArrayList<>();
    for (MethodCall c : dart.calls(CH)) {
      if (c.method.equals("onPushLog")) lines.add((String) ((Map<?, ?>) c.arguments).get("message"));
    }
    return lines;
  }

  @Test
  public void startServiceSwitchesEnvironmentAndClusterThenRegistersAndHandsTheIdToDart() throws Exception {
    DartDriver dart = new DartDriver(Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine());
    DartDriver.Reply reply = dart.call(CH, "startService", args(true, 1));
    idle(300);
    // The reply is checked only after idling, because startService may answer after work on the
    // looper.
    assertTrue(reply.replied && !reply.isError());
    Map<String, Object> calls = V2TIMManager.getInstance().experimentalCalls;
    // A true testEnvironment is passed on as setTestEnvironment(true), and server type 1 becomes a
    // JSON setCustomServerInfo argument.
    assertEquals(Boolean.TRUE, calls.get("setTestEnvironment"));
    assertEquals("{\"serverType\":1}", calls.get("setCustomServerInfo"));
    // Standalone mode: the id is read at once, before the vendor answers, and goes to Dart.
    String token = (String) dart.call(CH, "currentXgToken", null).value;
    assertFalse(token.isEmpty());
    Map<?, ?> registered = null;
    for (MethodCall c : dart.calls(CH)) if (c.method.equals("didRegisterDeviceToken")) registered = (Map<?, ?>) c.arguments;
    assertEquals(token, registered.get("xgToken"));
    // The vendor device token goes out as empty at this point.
    assertEquals("", registered.get("deviceToken"));
    // The log line names the mode and the app id taken from the arguments.
    assertTrue(logLines(dart).stream().anyMatch(l -> l.contains("registerPush mode=standalone sdkAppId=1400000002")));
  }

  @Test
  public void serverTypeZeroAndNoTestEnvironmentSkipTheirEngineCalls() throws Exception {
    DartDriver dart = new DartDriver(Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine());
    // Server type 0 and a false test flag make the chain skip both engine calls, and the
    // server-type skip is logged.
    dart.call(CH, "startService", args(false, 0));
    idle(300);
    Map<String, Object> calls = V2TIMManager.getInstance().experimentalCalls;
    assertFalse(calls.containsKey("setTestEnvironment"));
    assertFalse(calls.containsKey("setCustomServerInfo"));
    assertTrue(logLines(dart).stream().anyMatch(l -> l.contains("setCustomServerInfo skipped: serverType=0")));
  }

  @Test
  public void anIdEqualToTheBoundChatAccountIsDroppedAndDartGetsNone() throws Exception {
    DartDriver dart = new DartDriver(Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine());
    // The engine answers getRegistrationID with its push login identity: bound as the chat account,
    // it is not a device id.
    dart.call(CH, "bindAccount", Map.of("account", V2TIMManager.builtInPushUserID));
    dart.call(CH, "startService", args(false, 0));
    idle(300);
    // The re-read waits 150 ms on the main looper's clock.
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
    idle(100);
    List<String> lines = logLines(dart);
    // The first read is dropped as the chat account, the delayed re-read finds nothing, and Dart
    // ends up with an empty id.
    assertTrue(lines.stream().anyMatch(l -> l.contains("getRegistrationID returned the bound chat account")));
    assertTrue(lines.stream().anyMatch(l -> l.contains("getRegistrationID still empty after")));
    assertEquals("", dart.call(CH, "currentXgToken", null).value);
    Map<?, ?> registered = null;
    for (MethodCall c : dart.calls(CH)) if (c.method.equals("didRegisterDeviceToken")) registered = (Map<?, ?>) c.arguments;
    assertEquals("", registered.get("xgToken"));
  }
}
