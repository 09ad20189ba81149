package app.talbelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.tencent.callenia.app.DartDriver;
import io.flutter.embedding.engine.FlutterEngine;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import mockwebserver3.Dispatcher;
import mockwebserver3.MockResponse;
import mockwebserver3.MockWebServer;
import mockwebserver3.RecordedRequest;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** TalbelorPlugin over the GarlaRia client, whose config server is a local one on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TalbelorPluginTest {
  private static final String CHANNEL = "callenia_talbelor";
  private final MockWebServer server = new MockWebServer();
  private final CopyOnWriteArrayList<RecordedRequest> requests = new CopyOnWriteArrayList<>();
  /**
   * Volatile so the dispatcher thread sees a switch the test makes mid-run.
   */
  private volatile boolean failing;
  private DartDriver dart;

  /**
   * Holds one item with only a value and one with only a switch, so both a value read and a switch
   * read find data.
   */
  private static final String ALL =
      "{\"code\":0,\"version\":7,\"configs\":["
          + "{\"key\":\"welcome\",\"value\":\"hello\"},"
          + "{\"key\":\"dark_mode\",\"switch\":true}]}";
  private static final String PROMO =
      "{\"code\":0,\"version\":7,\"configs\":[{\"key\":\"promo\",\"value\":\"spring\",\"switch\":false}]}";

  @Before
  public void setUp() throws Exception {
    server.setDispatcher(new Dispatcher() {
      @Override
      public MockResponse dispatch(RecordedRequest request) {
        requests.add(request);
        // The HTTP status stays 200; the refusal is signalled only by code 1001 in the JSON body.
        if (failing) return new MockResponse.Builder().body("{\"code\":1001,\"msg\":\"app disabled\"}").build();
        String body = request.getBody().utf8();
        // Chooses the answer from the request body: a body containing "promo" gets PROMO, every
        // other pull gets ALL.
        return new MockResponse.Builder().body(body.contains("\"promo\"") ? PROMO : ALL).build();
      }
    });
    server.start(InetAddress.getByName("127.0.0.1"), 0);
    // Set before the engine and plugin are created, and cleared in tearDown so it does not carry
    // over to other tests.
    System.setProperty("garlaria.server", server.url("/").toString());
    FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
    engine.getPlugins().add(new TalbelorPlugin());
    dart = new DartDriver(engine);
  }

  @After
  public void tearDown() {
    System.clearProperty("garlaria.server");
    server.close();
  }

  private static void until(BooleanSupplier done) throws InterruptedException {
    long end = System.currentTimeMillis() + 10_000;
    while (!done.getAsBoolean()) {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }

  private Map<String, Object> initArgs() {
    Map<String, Object> args = new HashMap<>();
    args.put("appId", "app-1");
    args.put("appKey", "secret-key");
    args.put("userId", "u-42");
    args.put("deviceId", "dev-9");
    return args;
  }

  /**
   * Reads a string through the channel and returns the reply value, which is the given default
   * until pulled data is there.
   */
  private Object string(String key, String def) {
    Map<String, Object> a = new HashMap<>();
    a.put("key", key);
    a.put("defaultValue", def);
    return dart.call(CHANNEL, "getStringByKey", a).value;
  }

  @Test
  public void initPullsTheConfigsThatDartThenReads() throws Exception {
    assertEquals(true, dart.call(CHANNEL, "init", initArgs()).value);
    // Polls instead of asserting once, because init answers true before the pull has completed.
    until(() -> "hello".equals(string("welcome", "none")));

    Map<String, Object> a = new HashMap<>();
    a.put("key", "dark_mode");
    assertEquals(true, dart.call(CHANNEL, "isOnByKey", a).value);
    Map<?, ?> all = (Map<?, ?>) dart.call(CHANNEL, "getAllData", null).value;
    // getAllData maps each key to an item map whose configValue holds the value.
    assertEquals("hello", ((Map<?, ?>) all.get("welcome")).get("configValue"));

    // the pull is signed with the app key and names the user
    RecordedRequest pull = requests.get(0);
    String body = pull.getBody().utf8();
    assertEquals("u-42", new JSONObject(body).getString("userId"));
    // Recomputes the expected Signature header: HMAC-SHA256 keyed with the appKey over appId, then
    // the Timestamp header, then the raw body, hex-encoded in lowercase with two digits per byte.
    Mac mac = Mac.getInstance("HmacSHA256");
    mac.init(new SecretKeySpec("secret-key".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
    StringBuilder hex = new StringBuilder();
    for (byte b : mac.doFinal(("app-1" + pull.getHeaders().get("Timestamp") + body).getBytes(StandardCharsets.UTF_8))) {
      hex.append(String.format("%02x", b));
    }
    assertEquals(hex.toString(), pull.getHeaders().get("Signature"));
  }

  @Test
  public void requestDataByKeyAnswersWithThePulledItem() throws Exception {
    dart.call(CHANNEL, "init", initArgs());
    Map<String, Object> a = new HashMap<>();
    a.put("key", "promo");
    // requestDataByKey answers only after its own pull, so the test waits on reply.replied.
    DartDriver.Reply reply = dart.call(CHANNEL, "requestDataByKey", a);
    until(() -> reply.replied);
    Map<?, ?> item = (Map<?, ?>) reply.value;
    assertEquals("spring", item.get("configValue"));
    assertEquals(false, item.get("switchValue"));
  }

  @Test
  public void forceUpdateAnswersFalseWhenTheServerRefuses() throws Exception {
    dart.call(CHANNEL, "init", initArgs());
    // Waits for init's own pull before setting failing, so only the forced update meets the
    // refusal.
    until(() -> requests.size() >= 1);
    failing = true;
    DartDriver.Reply reply = dart.call(CHANNEL, "forceUpdate", null);
    System.out.println("DBG called " + reply + " " + Thread.currentThread());
    until(() -> { System.out.println("DBG poll " + reply.replied); return reply.replied; });
    assertEquals(false, reply.value);
  }

  @Test
  public void withoutInitReadsGiveTheDefaultsAndUpdateUserIdFails() {
    // Without init a read returns the caller's default, and updateUserId fails with
    // NOT_INITIALIZED.
    assertEquals("fallback", string("welcome", "fallback"));
    Map<String, Object> a = new HashMap<>();
    a.put("userId", "u-7");
    assertEquals("NOT_INITIALIZED", dart.call(CHANNEL, "updateUserId", a).errorCode);
  }
}
