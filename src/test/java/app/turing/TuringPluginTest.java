package app.turing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.util.Base64;
import android.view.MotionEvent;
import com.tencent.callenia.app.DartDriver;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.StandInServer;
import server.TestData;
import server.TuringServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TuringPluginTest {
  private static final String CHANNEL = "callenia_turing";
  private File data;
  private TuringServer server;
  private String host;
  private DartDriver dart;

  @Before
  public void setUp() throws Exception {
    // The Turing SDK's process-wide state (stand-in) starts afresh for every test.
    com.tencent.obdarel.sdk.base.i2_2.c.set(false);
    com.tencent.obdarel.sdk.base.i2_2.b.set(false);
    com.tencent.obdarel.sdk.base.i0_2.c.set(null);
    com.tencent.obdarel.sdk.base.f2_2.i = 0;
    com.obdarel.sdk.pri_mini.m2_2.c.set(false);
    com.obdarel.sdk.pri_mini.m2_2.b.set(false);
    com.obdarel.sdk.pri_mini.c0_2.c.set(null);
    com.obdarel.sdk.pri_mini.L0_2.p1 = 0;
    data = TestData.folder();
    server = new TuringServer(data, TestData.out(data));
    host = server.url();
    FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
    GeneratedPluginRegistrant.registerWith(engine);
    dart = new DartDriver(engine);
  }

  @After
  public void tearDown() {
    server.close();
  }

  /** The token the user gives the Turing server for this device. */
  private void token(String json) throws Exception {
    TestData.put(data, "turing/token.json", json);
  }

  /** The token requests the server got. */
  private List<JSONObject> tokenRequests() throws Exception {
    List<JSONObject> bodies = new ArrayList<>();
    for (StandInServer.Exchange e : server.received) if (e.path.equals("/token")) bodies.add(new JSONObject(e.text()));
    return bodies;
  }

  private JSONObject lastTokenRequest() throws Exception {
    List<JSONObject> bodies = tokenRequests();
    return bodies.get(bodies.size() - 1);
  }

  private DartDriver.Reply call(String method, Map<String, Object> args) throws InterruptedException {
    DartDriver.Reply r = dart.call(CHANNEL, method, args);
    long end = System.currentTimeMillis() + 10000;
    while (!r.replied && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(5);
    }
    assertTrue("no reply to " + method, r.replied);
    return r;
  }

  private static Map<String, Object> args(Object... kv) {
    Map<String, Object> m = new HashMap<>();
    for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
    return m;
  }

  @Test
  public void domesticTokenCarriesEncryptedDeviceInfo() throws Exception {
    token("{\"token\":\"tok-42\",\"interval\":60000,\"flags\":0,\"secret\":\"s3cret\"}");
    DartDriver.Reply init = call("init", args("channel", 105, "region", "domestic",
        "hostUrls", Arrays.asList(host, "", 7), "generation", 3));
    assertEquals(0, init.value);
    DartDriver.Reply got = call("getDeviceToken", args("expectedRegion", "domestic", "generation", 3));
    Map<?, ?> value = (Map<?, ?>) got.value;
    assertEquals(0, value.get("code"));
    assertEquals(105, lastTokenRequest().getInt("channel"));
    String token = (String) value.get("token");
    assertTrue(token, token.startsWith("tok-42#0#"));
    byte[] combined = Base64.decode(token.substring("tok-42#0#".length()), Base64.NO_WRAP);
    byte[] key = MessageDigest.getInstance("SHA-256").digest("s3cret".getBytes());
    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(combined, 0, 16));
    byte[] zipped = cipher.doFinal(combined, 16, combined.length - 16);
    JSONObject info = new JSONObject(new String(
        new GZIPInputStream(new ByteArrayInputStream(zipped)).readAllBytes(), StandardCharsets.UTF_8));
    // The device record of the SDK's collector: host package (15), OS version (5), timezone (11).
    assertEquals(RuntimeEnvironment.getApplication().getPackageName(), info.getString("15"));
    assertEquals(android.os.Build.VERSION.RELEASE, info.getString("5"));
    assertTrue(info.getString("11"), info.getString("11").startsWith("GMT"));
    // The domestic init hooks each activity resumed after it: its window callback is wrapped once,
    // around the activity itself.
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    assertTrue(activity.getWindow().getCallback() instanceof com.tencent.obdarel.sdk.base.WindowCallbackWrapper);
    assertTrue(((com.tencent.obdarel.sdk.base.WindowCallbackWrapper) activity.getWindow().getCallback()).delegate == activity);
  }

  @Test
  public void tokenRequestsFollowTheLastInit() throws Exception {
    token("{\"token\":\"tok\",\"secret\":\"k\"}");
    // No init yet: refused without asking the SDK.
    assertEquals("NOT_INITIALIZED", call("getDeviceToken", args("expectedRegion", "domestic")).errorCode);
    assertEquals(0, call("init", args("channel", 9, "hostUrls", List.of(host))).value);
    // A missing generation (-1) never matches the init's default (0); nor does the other region.
    assertEquals("STALE_INIT", call("getDeviceToken", args("expectedRegion", "domestic")).errorCode);
    assertEquals("STALE_INIT", call("getDeviceToken", args("expectedRegion", "overseas", "generation", 0)).errorCode);
    assertEquals(0, tokenRequests().size());
    assertEquals("INVALID_REGION", call("init", args("channel", 9, "region", "mars")).errorCode);
  }

  @Test
  public void initRulesAndServerErrors() throws Exception {
    // Overseas without hosts is refused; overseas without a channel fails and may be retried.
    assertEquals(-1, call("init", args("channel", 4, "region", "overseas")).value);
    assertEquals(-10018, call("init", args("channel", 0, "region", "overseas", "hostUrls", List.of(host))).value);
    assertEquals(-10020, call("init", args("channel", 4, "region", "overseas", "hostUrls", List.of("ftp://x"))).value);
    assertFalse(com.obdarel.sdk.pri_mini.m2_2.c.get());
    assertEquals(0, call("init", args("channel", 4, "region", "overseas", "hostUrls", List.of(host), "generation", 1)).value);
    // The overseas token has no device-info suffix.
    token("{\"token\":\"ov-1\",\"secret\":\"k\"}");
    Map<?, ?> ok = (Map<?, ?>) call("getDeviceToken", args("expectedRegion", "overseas", "generation", 1)).value;
    assertEquals("ov-1", ok.get("token"));
    // A server refusal (no token given for the device) is handed on with its code and no token.
    com.obdarel.sdk.pri_mini.c0_2.c.set(null);
    new File(data, "turing/token.json").delete();
    Map<?, ?> bad = (Map<?, ?>) call("getDeviceToken", args("expectedRegion", "overseas", "generation", 1)).value;
    assertEquals(-30001, bad.get("code"));
    assertEquals(null, bad.get("token"));
  }

  @Test
  public void overseasTokenCarriesTheTouchesOfHookedWindows() throws Exception {
    assertEquals(0, call("init", args("channel", 4, "region", "overseas", "hostUrls", List.of(host), "generation", 2)).value);
    // The SDK hooks the window of each activity resumed after its init; a touch reaches the activity
    // through the wrapper and is recorded for the next token request.
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    MotionEvent down = MotionEvent.obtain(100L, 100L, MotionEvent.ACTION_DOWN, 12f, 34f, 0);
    activity.getWindow().getDecorView().dispatchTouchEvent(down);
    shadowOf(Looper.getMainLooper()).idle();
    token("{\"token\":\"ov-2\",\"secret\":\"k\"}");
    Map<?, ?> ok = (Map<?, ?>) call("getDeviceToken", args("expectedRegion", "overseas", "generation", 2)).value;
    assertEquals("ov-2", ok.get("token"));
    org.json.JSONArray touches = lastTokenRequest().getJSONArray("touches");
    assertEquals(1, touches.length());
    assertEquals(Activity.class.getName(), touches.getJSONObject(0).getString("activity"));
    assertEquals(MotionEvent.ACTION_DOWN, touches.getJSONObject(0).getInt("action"));
  }
}
