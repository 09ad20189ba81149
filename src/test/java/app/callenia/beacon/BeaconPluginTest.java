package app.callenia.beacon;

import static org.junit.Assert.assertEquals;

import com.tencent.callenia.app.DartDriver;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BeaconPluginTest {
  private static final String CHANNEL = "callenia_beacon";

  @Test
  public void eventsAreReportedOnlyAfterInit() {
    FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
    GeneratedPluginRegistrant.registerWith(engine);
    DartDriver dart = new DartDriver(engine);
    Map<String, Object> event = Map.of("code", "app_open", "params", Map.of("from", "test"));
    assertEquals("beacon_not_initialized", dart.call(CHANNEL, "report", event).errorCode);
    assertEquals("beacon_invalid_app_key", dart.call(CHANNEL, "init", Map.of("appKey", "")).errorCode);
    DartDriver.Reply init = dart.call(CHANNEL, "init", Map.of("appKey", "0AND0TEST", "appVersion", "1.2.3"));
    assertEquals(null, init.errorCode);
    DartDriver.Reply report = dart.call(CHANNEL, "report", event);
    assertEquals(null, report.errorCode);
    assertEquals(true, report.replied);
  }
}
