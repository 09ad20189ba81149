package app.task6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tencent.callenia.app.DartDriver;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The secure storage's calls through the plugin's method runner (BackgroundTask kind 8, MessageRouter kind 1). */
@RunWith(RobolectricTestRunner.class)
public class SecureStorageTest {
  private static final String STORAGE = "plugins.it_nomads.com/flutter_secure_storage";

  @Test
  public void writtenValuesReadBackDecryptedAndDeleteForgetsThem() {
    FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
    GeneratedPluginRegistrant.registerWith(engine);
    DartDriver dart = new DartDriver(engine);
    dart.call(STORAGE, "write", Map.of("key", "token", "value", "s3cret", "options", Map.of()));
    dart.call(STORAGE, "write", Map.of("key", "user", "value", "ann", "options", Map.of()));

    assertEquals("s3cret", dart.call(STORAGE, "read", Map.of("key", "token", "options", Map.of())).value);
    assertEquals(Map.of("token", "s3cret", "user", "ann"), dart.call(STORAGE, "readAll", Map.of("options", Map.of())).value);

    dart.call(STORAGE, "delete", Map.of("key", "token", "options", Map.of()));
    assertNull(dart.call(STORAGE, "read", Map.of("key", "token", "options", Map.of())).value);
    // A write without a value is refused and stores nothing.
    assertEquals("null", dart.call(STORAGE, "write", Map.of("key", "token", "options", Map.of())).errorCode);
    assertEquals(false, dart.call(STORAGE, "containsKey", Map.of("key", "token", "options", Map.of())).value);
  }
}
