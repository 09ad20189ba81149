package com.tencent.qmethod.monitor.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tencent.callenia.app.DartDriver;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import server.ConfigServer;
import server.StandInServer;
import server.TestData;

/**
 * The privacy monitor's remote config (TalbelorCore over the GarlaRia client): started at app start,
 * it waits for the user's consent, then pulls the app's monitor config from the config server (a
 * local one on 127.0.0.1).
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorRemoteConfigTest {
  private static final String KEY = "rightly-app_YOUR_APP_ID";
  private File data;
  private ConfigServer server;
  private DartDriver dart;

  @Before
  public void setUp() throws Exception {
    data = TestData.folder("garlaria/apps.json", "{\"YOUR_APP_ID\": \"YOUR_APP_KEY\"}");
    server = new ConfigServer(data, TestData.out(data));
    System.setProperty("garlaria.server", server.url() + "/");
    FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
    GeneratedPluginRegistrant.registerWith(engine);
    dart = new DartDriver(engine);
  }

  @After
  public void tearDown() {
    System.clearProperty("garlaria.server");
    server.close();
  }

  private List<String> pulls() {
    List<String> bodies = new ArrayList<>();
    for (StandInServer.Exchange e : server.received) bodies.add(e.text());
    return bodies;
  }

  private void consent() {
    dart.call("callenia_privacy", "setAgreed", Collections.emptyMap()); // withdrawn first
    dart.call("callenia_privacy", "setAgreed", Collections.singletonMap("agreed", true));
  }

  private static void until(BooleanSupplier done) throws InterruptedException {
    long end = System.currentTimeMillis() + 10_000;
    while (!done.getAsBoolean()) {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
      ShadowLooper.idleMainLooper();
      Thread.sleep(20);
    }
  }

  private static JSONObject item(String key, String value) throws Exception {
    return new JSONObject().put("key", key).put("value", value);
  }

  @Test
  public void consentPullsTheMonitorConfigWhereBoostedItemsWin() throws Exception {
    TestData.put(data, "garlaria/configs/YOUR_APP_ID.json", new JSONObject().put("version", 3)
        .put("configs", new JSONArray().put(item(KEY, "{\"report\":\"plain\"}")))
        .put("boostConfigs", new JSONArray().put(item(KEY, "{\"report\":\"boost\"}")))
        .put("dashboardConfigs", new JSONArray().put(item(KEY, "{\"report\":\"dashboard\"}"))));
    consent();
    until(() -> "{\"report\":\"boost\"}".equals(ConfigManager.getNetworkConfig().get(KEY)));

    // one key asked for: the prefix and the monitor's app id
    JSONObject pull = new JSONObject(pulls().get(pulls().size() - 1));
    assertEquals(new JSONArray().put(KEY).toString(), pull.getJSONArray("keys").toString());
    // dashboard items are not config
    assertEquals("boost", ConfigManager.getConfig(KEY).getString("report"));
  }

  @Test
  public void aValueThatIsNoJsonReadsAsNoConfigAndARefusalKeepsWhatWasPulled() throws Exception {
    TestData.put(data, "garlaria/configs/YOUR_APP_ID.json", new JSONObject().put("version", 5)
        .put("configs", new JSONArray().put(item(KEY, "not json"))));
    consent();
    until(() -> "not json".equals(ConfigManager.getNetworkConfig().get(KEY)));
    assertNull(ConfigManager.getConfig(KEY));

    TestData.put(data, "garlaria/apps.json", "{}"); // the app is no longer known: the pull is refused
    int before = pulls().size();
    consent();
    until(() -> pulls().size() > before);
    ShadowLooper.idleMainLooper();
    assertEquals("not json", ConfigManager.getNetworkConfig().get(KEY));
  }
}
