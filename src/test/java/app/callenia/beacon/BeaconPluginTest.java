/*
 * Runs the analytics plugin on a Flutter engine against a local HTTP server. setUp starts the
 * server on a free port and publishes its URL through the system property named by
 * BeaconConfig.SERVER_PROPERTY; tearDown stops the server and clears the property. The tests check
 * that init followed by report sends an upload whose JSON carries the app key, version and event,
 * and that getQimei returns the same value on repeated calls. They also check that an empty event
 * code, a report before init and an empty app key are each refused with their own error codes.
 */
package app.callenia.beacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.sun.net.httpserver.HttpServer;
import com.tencent.beacon.event.open.BeaconConfig;
import com.tencent.beacon.event.open.BeaconReport;
import com.tencent.callenia.app.DartDriver;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BeaconPluginTest {
  private static final String CHANNEL = "callenia_beacon";
  /**
   * Request bodies arrive on the server's thread; a blocking queue lets the test thread wait for
   * them with a timeout.
   */
  private final LinkedBlockingQueue<String> uploads = new LinkedBlockingQueue<>();
  private HttpServer server;
  private DartDriver dart;

  @Before
  public void setUp() throws Exception {
    // The Beacon upload server is a local one, set through the stand-in's setting.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/beacon", exchange -> {
      try (InputStream in = exchange.getRequestBody()) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        uploads.add(out.toString(StandardCharsets.UTF_8));
      }
      // A length of -1 tells HttpServer that the response has no body.
      exchange.sendResponseHeaders(200, -1);
      exchange.close();
    });
    // The server was created on port 0, so the system picked a free port, and that port is read
    // back through getAddress below.
    server.start();
    // The property is set before the engine registers its plugins and is cleared in tearDown, so
    // it does not carry over into other tests.
    System.setProperty(BeaconConfig.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/beacon");
    FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
    GeneratedPluginRegistrant.registerWith(engine);
    dart = new DartDriver(engine);
  }

  @After
  public void tearDown() {
    server.stop(0);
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

    // The upload happens off the test thread, so the body is polled for up to five seconds; poll
    // gives null if nothing arrived in that time.
    String body = uploads.poll(5, TimeUnit.SECONDS);
    JSONObject upload = new JSONObject(body);
    assertEquals("0AND0K1", upload.getString("appKey"));
    assertEquals("3.2.1", upload.getString("appVersion"));
    JSONObject sent = upload.getJSONArray("events").getJSONObject(0);
    assertEquals("app_open", sent.getString("code"));
    // The integer 3 arrives as the string 3, so parameter values are sent as strings.
    assertEquals("3", sent.getJSONObject("params").getString("count"));

    String qimei = (String) dart.call(CHANNEL, "getQimei", null).value;
    // The value is 36 characters long, and a second call returns the same value.
    assertEquals(36, qimei.length());
    assertEquals(qimei, dart.call(CHANNEL, "getQimei", null).value);
  }

  @Test
  public void eventsNeedACodeAndAStartedBeacon() {
    Map<String, Object> event = new HashMap<>();
    event.put("code", "");
    // An empty code fails with beacon_invalid_event even before init is checked, while a non-empty
    // code before init gets beacon_not_initialized.
    assertEquals("beacon_invalid_event", dart.call(CHANNEL, "report", event).errorCode);
    event.put("code", "x");
    assertEquals("beacon_not_initialized", dart.call(CHANNEL, "report", event).errorCode);
    Map<String, Object> init = new HashMap<>();
    init.put("appKey", "");
    // The empty appKey is refused, so the plugin stays uninitialized and getQimei answers null.
    assertEquals("beacon_invalid_app_key", dart.call(CHANNEL, "init", init).errorCode);
    assertEquals(null, dart.call(CHANNEL, "getQimei", null).value);
  }
}
