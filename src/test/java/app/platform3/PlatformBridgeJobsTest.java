/*
 * Exercises three jobs through engines that carry every generated plugin. The audio player methods
 * channel creates and disposes players by id, and each player has its own events channel.
 * MainActivity forwards key events to the framework on flutter/keyevent and re-dispatches the keys
 * that the framework leaves unhandled. Secure storage writes values to shared preferences as
 * Base64 AES-GCM data, under a key kept wrapped in a separate preferences file. The storage tests
 * read both files directly and open the data themselves.
 */
package app.platform3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import com.tencent.callenia.app.DartDriver;
import com.tencent.callenia.app.MainActivity;
import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.JSONMessageCodec;
import io.flutter.plugins.GeneratedPluginRegistrant;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import securestorage.StorageOptions;

@RunWith(RobolectricTestRunner.class)
public class PlatformBridgeJobsTest {
  private static final String PLAYERS = "com.ryanheise.just_audio.methods";
  private static final String STORAGE = "plugins.it_nomads.com/flutter_secure_storage";

  /**
   * Each test builds its own engine and plugin set, so player ids and storage handlers aren't
   * shared between tests.
   */
  private static DartDriver startEngine() {
    FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
    GeneratedPluginRegistrant.registerWith(engine);
    return new DartDriver(engine);
  }

  @Test
  public void audioPlayersAreCreatedAndDisposedThroughTheirChannel() {
    DartDriver dart = startEngine();
    assertTrue(dart.call(PLAYERS, "init", Map.of("id", "p1")).replied);
    // Each player's events arrive on a channel named after its id.
    dart.listen("com.ryanheise.just_audio.events.p1", null);

    DartDriver.Reply disposed = dart.call(PLAYERS, "disposePlayer", Map.of("id", "p1"));
    // disposePlayer replies with an empty map.
    assertEquals(Map.of(), disposed.value);
    // Disposing ends the player's event stream; the id is free again.
    assertEquals(List.of("endOfStream"), dart.events("com.ryanheise.just_audio.events.p1"));
    // Re-creating the disposed id succeeds.
    assertFalse(dart.call(PLAYERS, "init", Map.of("id", "p1")).isError());
  }

  @Test
  public void aSecondPlayerWithTheSameIdIsRefusedAndDisposeAllFreesEveryId() {
    DartDriver dart = startEngine();
    dart.call(PLAYERS, "init", Map.of("id", "a"));
    dart.call(PLAYERS, "init", Map.of("id", "b"));
    // A duplicate id is refused, and the message text arrives in the error code field.
    assertEquals("Platform player a already exists", dart.call(PLAYERS, "init", Map.of("id", "a")).errorCode);

    assertEquals(Map.of(), dart.call(PLAYERS, "disposeAllPlayers", null).value);
    assertFalse(dart.call(PLAYERS, "init", Map.of("id", "a")).isError());
    assertFalse(dart.call(PLAYERS, "init", Map.of("id", "b")).isError());
    // Methods this channel doesn't handle, such as seek, get notImplemented.
    assertTrue(dart.call(PLAYERS, "seek", null).notImplemented);
  }

  /** Plays the framework's side of flutter/keyevent: answers every key message with [handled]. */
  private static List<JSONObject> answerKeyEvents(FlutterEngine engine, boolean handled) {
    List<JSONObject> received = new ArrayList<>();
    // setDartSide replaces the Dart end for every channel; messages on other channels get a null
    // reply when a reply is expected, so their senders aren't left waiting.
    engine.getDartExecutor().setDartSide((channel, message, reply) -> {
      if (channel.equals("flutter/keyevent")) {
        received.add((JSONObject) JSONMessageCodec.INSTANCE.decodeMessage(message));
        // The reply is a JSON map {"handled": ...}; the encoded buffer's position is at its end,
        // so it is rewound before being handed back to be read.
        ByteBuffer answer = JSONMessageCodec.INSTANCE.encodeMessage(Map.of("handled", handled));
        answer.rewind();
        reply.reply(answer);
      } else if (reply != null) {
        reply.reply(null);
      }
    });
    return received;
  }

  @Test
  public void keyEventsOfTheActivityGoToTheFrameworkOnFlutterKeyevent() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    List<JSONObject> received = answerKeyEvents(activity.getFlutterEngine(), true);
    View view = activity.findViewById(FlutterActivity.FLUTTER_VIEW_ID);
    List<KeyEvent> reachedView = new ArrayList<>();
    // The listener returns true from add, so it records and consumes each key event that reaches
    // the Flutter view.
    view.setOnKeyListener((v, code, event) -> reachedView.add(event));

    // dispatchKeyEvent reports the key as handled.
    assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));

    // The framework receives a single message: type keydown, keymap android and the Android key
    // code.
    assertEquals(1, received.size());
    assertEquals("keydown", received.get(0).getString("type"));
    assertEquals("android", received.get(0).getString("keymap"));
    assertEquals(KeyEvent.KEYCODE_A, received.get(0).getInt("keyCode"));
    // A key the framework handled never reaches the view.
    assertEquals(List.of(), reachedView);
  }

  @Test
  public void aKeyTheFrameworkDoesNotHandleIsRedispatchedToTheViewsOnce() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    List<JSONObject> received = answerKeyEvents(activity.getFlutterEngine(), false);
    View view = activity.findViewById(FlutterActivity.FLUTTER_VIEW_ID);
    List<KeyEvent> reachedView = new ArrayList<>();
    view.setOnKeyListener((v, code, event) -> reachedView.add(event));

    KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_B);
    // The framework answers handled false for this key-up event.
    activity.dispatchKeyEvent(up);

    assertEquals(1, received.size());
    // The unhandled event reaches the view exactly once, as the same KeyEvent object, and the
    // framework isn't sent it again.
    assertEquals(List.of(up), reachedView);
  }

  private static Key unwrapStorageKey(Context context) throws Exception {
    // The wrapped storage key is kept Base64-encoded under SecureStorageAesKey in its own
    // preferences file, apart from the values.
    String wrapped = context.getSharedPreferences("FlutterSecureKeyStorage", Context.MODE_PRIVATE)
        .getString("SecureStorageAesKey", null);
    // The decoded bytes are passed to e on a new PlatformBridge built with empty options, and its
    // result is returned as the Key.
    return new PlatformBridge(context, new StorageOptions(new HashMap<>())).e(Base64.decode(wrapped, Base64.DEFAULT));
  }

  @Test
  public void secureStorageKeepsValuesEncryptedWithAKeystoreWrappedKey() throws Exception {
    DartDriver dart = startEngine();
    Application app = RuntimeEnvironment.getApplication();
    assertFalse(dart.call(STORAGE, "write", Map.of("key", "token", "value", "s3cret", "options", Map.of())).isError());
    assertEquals(true, dart.call(STORAGE, "containsKey", Map.of("key", "token", "options", Map.of())).value);

    // The value is saved under its own key name, here token, in the FlutterSecureStorage
    // preferences file, Base64-encoded.
    String stored = app.getSharedPreferences("FlutterSecureStorage", Context.MODE_PRIVATE).getString("token", null);
    assertNotEquals("s3cret", stored);
    byte[] data = Base64.decode(stored, Base64.DEFAULT);
    Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
    // Layout: the first 12 bytes are the GCM IV, and the rest is ciphertext with the 128-bit tag
    // at its end. For example, the 6-byte "s3cret" gives 12 + 6 + 16 = 34 bytes.
    aes.init(Cipher.DECRYPT_MODE, unwrapStorageKey(app), new GCMParameterSpec(128, data, 0, 12));
    assertArrayEquals("s3cret".getBytes(StandardCharsets.UTF_8), aes.doFinal(Arrays.copyOfRange(data, 12, data.length)));
  }

  @Test
  public void aStorageKeyWhoseKeystoreKeyIsGoneCannotBeOpened() throws Exception {
    DartDriver dart = startEngine();
    Application app = RuntimeEnvironment.getApplication();
    dart.call(STORAGE, "write", Map.of("key", "token", "value", "s3cret", "options", Map.of()));
    // b is called on a separate PlatformBridge instance after the first value has been written.
    new PlatformBridge(app, new StorageOptions(new HashMap<>())).b();

    DartDriver.Reply reply = dart.call(STORAGE, "write", Map.of("key", "other", "value", "x", "options", Map.of()));
    // After that, a write fails with error code "Exception encountered", and nothing is saved
    // under the new key.
    assertEquals("Exception encountered", reply.errorCode);
    assertFalse(app.getSharedPreferences("FlutterSecureStorage", Context.MODE_PRIVATE).contains("other"));
  }
}
