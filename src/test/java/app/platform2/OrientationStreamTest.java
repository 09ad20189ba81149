/*
 * Checks the orientation event channel that the generated plugin registrant installs on a bare
 * engine. On listen the stream first reports the system rotation-lock setting, then an axis event
 * each time accelerometer readings move to the other axis. Later lock-setting changes are reported
 * until Dart cancels, and cancelling removes the sensor listener. Sensor events and settings
 * changes come through Robolectric shadows, and the main looper is idled so that their callbacks
 * run.
 */
package app.platform2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.provider.Settings;
import com.tencent.callenia.app.DartDriver;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** The rotation lock and orientation stream (ErrorReporter's onListen) through its event channel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrientationStreamTest {
  private static final String CHANNEL = "com.tencent.callenia/orientation";
  private Application app;
  private DartDriver dart;
  private ShadowSensorManager sensors;
  private Sensor accelerometer;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
    accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    // The accelerometer is added to the shadow sensor manager before the engine is built, so there
    // is one for the plugin to subscribe to when Dart listens.
    sensors.addSensor(accelerometer);
    FlutterEngine engine = new FlutterEngine(app);
    GeneratedPluginRegistrant.registerWith(engine);
    dart = new DartDriver(engine);
  }

  /**
   * x and y are accelerations in m/s²: gravity of 9.8 along y means the device is upright
   * (portrait), and along x means it is on its side (landscape).
   */
  private void tilt(float x, float y) {
    SensorEvent event = SensorEventBuilder.newBuilder()
        .setSensor(accelerometer).setValues(new float[] {x, y, 0f}).setTimestamp(1L).build();
    sensors.sendSensorEventToListeners(event);
    // Idling delivers whatever the listener posted to the main looper before the next tilt.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void listenReportsTheLockThenOrientationChangesOnly() {
    // A value of 0 turns auto-rotate off, which the stream reports as locked.
    Settings.System.putInt(app.getContentResolver(), "accelerometer_rotation", 0);
    dart.listen(CHANNEL, null);
    tilt(0f, 9.8f);
    // A small tilt that stays on the portrait axis emits nothing, so three tilts give only two
    // axis events.
    tilt(0.5f, 9.8f);
    tilt(9.8f, 0f);

    assertEquals(List.of(
        Map.of("type", "lock", "state", "locked"),
        Map.of("type", "axis", "axis", "portrait"),
        Map.of("type", "axis", "axis", "landscape")), dart.events(CHANNEL));
  }

  @Test
  public void lockSettingChangesAreReportedUntilCancel() {
    Settings.System.putInt(app.getContentResolver(), "accelerometer_rotation", 1);
    dart.listen(CHANNEL, null);
    Settings.System.putInt(app.getContentResolver(), "accelerometer_rotation", 0);
    // Writing the setting is followed by an explicit notifyChange on its URI to deliver the change
    // to the registered content observer.
    app.getContentResolver().notifyChange(Settings.System.getUriFor("accelerometer_rotation"), null);
    shadowOf(Looper.getMainLooper()).idle();
    dart.cancel(CHANNEL);
    Settings.System.putInt(app.getContentResolver(), "accelerometer_rotation", 1);
    app.getContentResolver().notifyChange(Settings.System.getUriFor("accelerometer_rotation"), null);
    // After cancel, neither this setting change nor this tilt adds an event, so the last event is
    // still locked.
    tilt(9.8f, 0f);

    List<Object> events = dart.events(CHANNEL);
    assertEquals(Map.of("type", "lock", "state", "unlocked"), events.get(0));
    assertEquals(Map.of("type", "lock", "state", "locked"), events.get(events.size() - 1));
    // Cancel unregisters the accelerometer listener as well as the settings observer.
    assertTrue(sensors.getListeners().isEmpty());
  }
}
