/*
 * Drives the "callenia_device" method channel of a Flutter engine through DartDriver and checks
 * each reply's value or its not-implemented flag. setUp builds a fresh engine with the generated
 * plugins for each test. Robolectric shadows play the device: the location tests grant permission,
 * leave gps as the only enabled provider, and then either push a fix or advance the main looper
 * clock. Location replies are read only after the looper has run, because their value is filled in
 * later.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import com.tencent.callenia.app.DartDriver;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;
import java.time.Duration;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalleniaDevicePluginTest {
  private static final String CHANNEL = "callenia_device";
  private Application app;
  private DartDriver dart;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    // A new engine and plugin set per test; every DartDriver call in the test goes through this
    // engine.
    FlutterEngine engine = new FlutterEngine(app);
    GeneratedPluginRegistrant.registerWith(engine);
    dart = new DartDriver(engine);
  }

  private ShadowLocationManager locationWithGps() {
    // Fine location is granted on the application's shadow; the permission test doesn't call this
    // helper and gets permissionDenied.
    shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
    LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    ShadowLocationManager shadow = shadowOf(manager);
    shadow.setLocationEnabled(true);
    // With network and fused switched off, only fixes simulated on gps can answer a request.
    shadow.setProviderEnabled("network", false);
    shadow.setProviderEnabled("fused", false);
    shadow.setProviderEnabled("gps", true);
    return shadow;
  }

  /**
   * Builds a gps fix of 12 m accuracy stamped with both the current wall clock and the
   * elapsed-realtime clock, so an age check by either clock sees it as fresh.
   */
  private static Location fix(double lat, double lng) {
    Location location = new Location("gps");
    location.setLatitude(lat);
    location.setLongitude(lng);
    location.setAccuracy(12f);
    location.setTime(System.currentTimeMillis());
    location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
    return location;
  }

  @Test
  public void sdkIntComesFromTheDevice() {
    // Expects the SDK level of the emulated device, 35 in this run.
    assertEquals(35, dart.call(CHANNEL, "getAndroidSdkInt", null).value);
  }

  @Test
  public void currentLocationAnswersWithTheFirstFreshFix() {
    ShadowLocationManager shadow = locationWithGps();
    // The call is made before any fix exists, so the plugin must wait for one; the fix is then
    // pushed and the main looper drained to deliver it and the reply.
    DartDriver.Reply reply = dart.call(CHANNEL, "getCurrentLocation", null);
    shadow.simulateLocation(fix(31.23, 121.47));
    shadowOf(Looper.getMainLooper()).idle();
    Map<?, ?> value = (Map<?, ?>) reply.value;
    assertEquals("ok", value.get("status"));
    assertEquals(31.23, (Double) value.get("latitude"), 1e-9);
    assertEquals(121.47, (Double) value.get("longitude"), 1e-9);
    // The 12f accuracy set in fix comes back as a double.
    assertEquals(12.0, (Double) value.get("accuracyMeters"), 1e-6);
  }

  @Test
  public void withoutAFixTheRequestTimesOutAfterTenSeconds() {
    locationWithGps();
    DartDriver.Reply reply = dart.call(CHANNEL, "getCurrentLocation", null);
    // While the first request is still waiting, a second one is answered at once with failed/busy.
    assertEquals(Map.of("status", "failed", "error", "busy"), dart.call(CHANNEL, "getCurrentLocation", null).value);
    // Advancing the main looper clock by ten seconds with no fix fires the first request's
    // timeout.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    assertEquals(Map.of("status", "timeout"), reply.value);
  }

  @Test
  public void locationWithoutPermissionIsDenied() {
    // No permission is granted in this test, unlike the tests that use locationWithGps.
    assertEquals(Map.of("status", "permissionDenied"), dart.call(CHANNEL, "getCurrentLocation", null).value);
  }

  @Test
  public void calendarEventWithoutAWritableCalendarSaysSo() {
    // No calendar provider holds a calendar with contributor access here.
    Object reply = dart.call(CHANNEL, "createCalendarEvent", Map.of("title", "Standup", "startMs", 1000L)).value;
    assertEquals(Map.of("status", "noWritableCalendar"), reply);
  }

  @Test
  public void installedVersionOfAMissingOrUnnamedPackageIsNull() {
    // Both an unknown package and a call without a packageName key give null rather than an error.
    assertEquals(null, dart.call(CHANNEL, "getInstalledPackageVersion", Map.of("packageName", "com.example.absent")).value);
    assertEquals(null, dart.call(CHANNEL, "getInstalledPackageVersion", Map.of()).value);
  }

  @Test
  public void unknownMethodsAreNotImplemented() {
    // A method the plugin doesn't handle sets notImplemented on the reply instead of giving a
    // value.
    assertEquals(true, dart.call(CHANNEL, "getBatteryLevel", null).notImplemented);
  }
}
