/*
 * Drives the shared preferences plugin's async Pigeon API the way Dart would, sending encoded
 * messages on channel names built from API, the method name and SUFFIX to a Flutter engine with
 * the generated plugins registered. Each test stores values and reads them back over the same
 * channels, and one also checks the backing Android preferences file directly.
 */
package app.task6;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
  private static final String API = "dev.flutter.pigeon.shared_preferences_android.SharedPreferencesAsyncApi.";
  private static final String SUFFIX = ".shared_preferences";
  private Application app;
  private FlutterEngine engine;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    engine = new FlutterEngine(app);
    GeneratedPluginRegistrant.registerWith(engine);
  }

  /** Dart's side of a Pigeon call: the arguments encoded with the API's codec, the reply decoded. */
  private Object call(String method, Object... args) {
    // The test reads reply[0] right after dispatch, so it relies on the handler replying before
    // dispatchMessageFromDart returns; the one-element array lets the lambda store the decoded
    // reply.
    Object[] reply = new Object[1];
    engine.getDartExecutor().dispatchMessageFromDart(API + method + SUFFIX,
        wa.e_2.Codec.INSTANCE.encodeMessage(Arrays.asList(args)),
        bytes -> reply[0] = wa.e_2.Codec.INSTANCE.decodeMessage(bytes));
    // Element 0 of the reply list is taken as the method's result.
    return ((List<?>) reply[0]).get(0);
  }

  @Test
  public void valuesSetFromDartReadBackWithTheirTypes() {
    wa.g_2 options = new wa.g_2("FlutterSharedPreferences");
    call("setBool", "flutter.darkMode", true, options);
    call("setString", "flutter.name", "Mia", options);
    call("setDouble", "flutter.scale", 1.5, options);
    // The int is sent as a Long and read back through Number.longValue, so the check holds whether
    // the codec returns an Integer or a Long.
    call("setInt", "flutter.count", 7L, options);
    assertEquals(true, call("getBool", "flutter.darkMode", options));
    assertEquals("Mia", call("getString", "flutter.name", options));
    assertEquals(1.5, call("getDouble", "flutter.scale", options));
    assertEquals(7L, ((Number) call("getInt", "flutter.count", options)).longValue());
    // The values sit in the named preferences file.
    SharedPreferences file = app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
    assertEquals("Mia", file.getString("flutter.name", null));
  }

  @Test
  public void stringListsRoundTripAndKeysFollowTheAllowList() {
    wa.g_2 options = new wa.g_2("FlutterSharedPreferences");
    call("setDeprecatedStringList", "flutter.tags", Arrays.asList("a", "b"), options);
    call("setString", "flutter.other", "x", options);
    // A list stored with setDeprecatedStringList reads back unchanged through
    // getPlatformEncodedStringList.
    assertEquals(Arrays.asList("a", "b"), call("getPlatformEncodedStringList", "flutter.tags", options));
    // getKeys is given an allow-list, so only flutter.tags comes back although flutter.other is
    // stored as well.
    assertEquals(Arrays.asList("flutter.tags"), call("getKeys", Arrays.asList("flutter.tags"), options));
    // clear takes the list of keys to remove, after which flutter.other reads as null.
    call("clear", Arrays.asList("flutter.other"), options);
    assertEquals(null, call("getString", "flutter.other", options));
  }

  @Test
  public void missingKeysReadAsNull() {
    // Options built with a null argument still answer a get, and an absent key returns null rather
    // than an error.
    assertEquals(null, call("getBool", "flutter.absent", new wa.g_2(null)));
  }
}
