package app.callenia.beacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.tencent.beacon.event.open.BeaconConfig;
import com.tencent.beacon.event.open.BeaconReport;
import com.tencent.callenia.app.DartDriver;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.BeaconServer;
import server.StandInServer;
import server.TestData;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BeaconPluginTest {
  private static final String CHANNEL = "callenia_beacon";
  private BeaconServer server;
  private DartDriver dart;

  @Before
  public void setUp() throws Exception {
    // The Beacon upload server is the stand-in, set through the SDK stand-in's setting.
    File data = TestData.folder();
    server = new BeaconServer(data, TestData.out(data));
    System.setProperty(BeaconConfig.SERVER_PROPERTY, server.url() + "/beacon");
    FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
    GeneratedPluginRegistrant.registerWith(engine);
    dart = new DartDriver(engine);
  }

  @After
  public void tearDown() {
    server.close();
    System.clearProperty(BeaconConfig.SERVER_PROPERTY);
  }

  @Test
  public void reportedEventReachesTheServerAndQimeiIsGiven() throws Exception {
    Map<String, Object> init = new HashMap<>();
    init.put("appKey", "0AND0K1");
    init.put("appVersion", "3.2.1");
    assertTrue(dart.call(CHANNEL, "init", init).replied);
    Map<String, Object> event = new HashMap<>();
    Map<String, Object> params = new HashMap<>();
    params.put("page", "home");
    params.put("count", 3);
    event.put("code", "app_open");
    event.put("params", params);
    assertEquals(null, dart.call(CHANNEL, "report", event).errorCode);

    StandInServer.Exchange kept = server.received.poll(5, TimeUnit.SECONDS);
    assertEquals(200, kept.status);
    JSONObject upload = new JSONObject(kept.text());
    assertEquals("0AND0K1", upload.getString("appKey"));
    assertEquals("3.2.1", upload.getString("appVersion"));
    JSONObject sent = upload.getJSONArray("events").getJSONObject(0);
    assertEquals("app_open", sent.getString("code"));
    assertEquals("3", sent.getJSONObject("params").getString("count"));

    String qimei = (String) dart.call(CHANNEL, "getQimei", null).value;
    assertEquals(36, qimei.length());
    assertEquals(qimei, dart.call(CHANNEL, "getQimei", null).value);
  }

  @Test
  public void eventsNeedACodeAndAStartedBeacon() {
    Map<String, Object> event = new HashMap<>();
    event.put("code", "");
    assertEquals("beacon_invalid_event", dart.call(CHANNEL, "report", event).errorCode);
    event.put("code", "x");
    assertEquals("beacon_not_initialized", dart.call(CHANNEL, "report", event).errorCode);
    Map<String, Object> init = new HashMap<>();
    init.put("appKey", "");
    assertEquals("beacon_invalid_app_key", dart.call(CHANNEL, "init", init).errorCode);
    assertEquals(null, dart.call(CHANNEL, "getQimei", null).value);
  }
}
