package app.talbelor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.tencent.callenia.app.DartDriver;
import io.flutter.embedding.engine.FlutterEngine;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.ConfigServer;
import server.TestData;

/** TalbelorPlugin over the GarlaRia client, whose config server is the stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TalbelorPluginTest {
  private static final String CHANNEL = "callenia_talbelor";
  private File data;
  private ConfigServer server;
  private DartDriver dart;

  @Before
  public void setUp() throws Exception {
    data = TestData.folder("garlaria/apps.json", "{\"app-1\": \"secret-key\"}",
        "garlaria/configs/app-1.json", "{\"version\": 7, \"configs\": [{\"key\": \"welcome\", \"value\": \"hello\"},"
            + " {\"key\": \"dark_mode\", \"switch\": true}, {\"key\": \"promo\", \"value\": \"spring\", \"switch\": false}]}");
    server = new ConfigServer(data, TestData.out(data));
    System.setProperty("garlaria.server", server.url() + "/");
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

  private Object string(String key, String def) {
    Map<String, Object> a = new HashMap<>();
    a.put("key", key);
    a.put("defaultValue", def);
    return dart.call(CHANNEL, "getStringByKey", a).value;
  }

  @Test
  public void initPullsTheConfigsThatDartThenReads() throws Exception {
    assertEquals(true, dart.call(CHANNEL, "init", initArgs()).value);
    until(() -> "hello".equals(string("welcome", "none")));

    Map<String, Object> a = new HashMap<>();
    a.put("key", "dark_mode");
    assertEquals(true, dart.call(CHANNEL, "isOnByKey", a).value);
    Map<?, ?> all = (Map<?, ?>) dart.call(CHANNEL, "getAllData", null).value;
    assertEquals("hello", ((Map<?, ?>) all.get("welcome")).get("configValue"));

    // the pull (signed with the app key, which the server checked) names the user
    assertEquals("u-42", new JSONObject(server.received.peek().text()).getString("userId"));
  }

  @Test
  public void requestDataByKeyAnswersWithThePulledItem() throws Exception {
    dart.call(CHANNEL, "init", initArgs());
    Map<String, Object> a = new HashMap<>();
    a.put("key", "promo");
    DartDriver.Reply reply = dart.call(CHANNEL, "requestDataByKey", a);
    until(() -> reply.replied);
    Map<?, ?> item = (Map<?, ?>) reply.value;
    assertEquals("spring", item.get("configValue"));
    assertEquals(false, item.get("switchValue"));
  }

  @Test
  public void forceUpdateAnswersFalseWhenTheServerRefuses() throws Exception {
    dart.call(CHANNEL, "init", initArgs());
    until(() -> !server.received.isEmpty());
    TestData.put(data, "garlaria/apps.json", "{}"); // the app is no longer known
    DartDriver.Reply reply = dart.call(CHANNEL, "forceUpdate", null);
    until(() -> reply.replied);
    assertEquals(false, reply.value);
  }

  @Test
  public void withoutInitReadsGiveTheDefaultsAndUpdateUserIdFails() {
    assertEquals("fallback", string("welcome", "fallback"));
    Map<String, Object> a = new HashMap<>();
    a.put("userId", "u-7");
    assertEquals("NOT_INITIALIZED", dart.call(CHANNEL, "updateUserId", a).errorCode);
  }
}
