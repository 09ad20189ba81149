/*
 * Checks the CookieManager Pigeon messages in two ways. The first calls CookieMessageHandler
 * directly with numbered kinds on a WebViewClientApi. The second goes end to end through the app's
 * MainActivity engine: Dart creates the manager under an identifier, refers to it in encoded
 * messages, gets a wrapped error for a wrong argument, and gets no reply once
 * setUpCookieManagerMessages receives a null API. Replies are captured synchronously into a
 * one-element array, so a helper returns null when no reply was sent.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.webkit.CookieManager;
import app.platform2.ErrorReporter;
import app.util4.KeepAliveUtils;
import com.tencent.callenia.app.DartDriver;
import com.tencent.callenia.app.CalleNiaApplication;
import com.tencent.callenia.app.MainActivity;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugins.webviewflutter.WebViewFlutterPlugin;
import org.robolectric.Robolectric;
import io.flutter.embedding.engine.FlutterEngine;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** KeepAliveUtils.setUpCookieManagerMessages: the webview CookieManager Pigeon channels. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CookieManagerMessagesTest {
  private static final String PREFIX = "dev.flutter.pigeon.webview_flutter_android.CookieManager.";

  /**
   * Runs one handler kind with the given arguments and returns its reply; a one-element array is
   * used because a lambda may only capture effectively final locals.
   */
  private static Object answer(WebViewClientApi api, int index, Object... args) {
    Object[] out = new Object[1];
    new CookieMessageHandler(api, index).onMessage(Arrays.asList(args), reply -> out[0] = reply);
    return out[0];
  }

  @Test
  public void aCookieSetThroughTheApiIsReadBackAndRemoved() {
    WebViewClientApi api = new WebViewClientApi(new ErrorReporter(RuntimeEnvironment.getApplication()), 0);
    CookieManager manager = CookieManager.getInstance();

    // Kind 1 sets the cookie and answers a one-element list holding null, the success reply of a
    // void call.
    assertEquals(Collections.singletonList(null), answer(api, 1, manager, "https://shop.example/", "sid=42"));

    // Kind 4 reads the cookie back, and the platform CookieManager reports the same value.
    assertEquals(Collections.singletonList("sid=42"), answer(api, 4, manager, "https://shop.example/"));
    assertEquals("sid=42", manager.getCookie("https://shop.example/"));
    // Kind 2 removes the cookies, so the following getCookie returns null.
    answer(api, 2, manager);
    assertNull(manager.getCookie("https://shop.example/"));
  }

  private static Object send(FlutterEngine engine, MessageCodec<Object> codec, String channel, Object args) {
    Object[] out = new Object[1];
    // Dispatches as if the message came from Dart, and decodes the binary reply with the same
    // codec that encoded the arguments.
    engine.getDartExecutor().dispatchMessageFromDart(channel, codec.encodeMessage(args), bytes -> out[0] = codec.decodeMessage(bytes));
    return out[0];
  }

  @Test
  @Config(application = CalleNiaApplication.class)
  public void theAppsWebViewRegistrarServesTheCookieManagerByIdentifierAndANullApiClearsIt() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    FlutterEngine engine = activity.getFlutterEngine();
    // The registrar comes from the plugin registered on the activity's engine, so its codec and
    // instance manager are the ones the channels use.
    ErrorReporter registrar = ((WebViewFlutterPlugin) engine.getPlugins().get(WebViewFlutterPlugin.class)).getRegistrar();
    MessageCodec<Object> codec = registrar.getCodec();
    DartDriver dart = new DartDriver(engine);

    // Dart makes the CookieManager under identifier 7, then names it by that identifier (the codec's
    // proxy reference) in the calls that follow.
    assertEquals(Collections.singletonList(null), dart.message(PREFIX + "instance", Arrays.asList(7L)).value);
    CookieManager manager = CookieManager.getInstance();
    // The instance message has put the CookieManager.getInstance() object into the registrar's
    // instance manager.
    assertTrue(((InstanceManager) registrar.getInstanceManager()).containsInstance(manager));
    assertEquals(Collections.singletonList(null), send(engine, codec, PREFIX + "setCookie", Arrays.asList(manager, "https://a.example/", "k=v")));
    assertEquals(Collections.singletonList("k=v"), send(engine, codec, PREFIX + "getCookies", Arrays.asList(manager, "https://a.example/")));
    // A message whose first argument is no CookieManager is answered with the wrapped error.
    List<?> error = (List<?>) dart.message(PREFIX + "setCookie", Arrays.asList("x", "https://a.example/", "k=v")).value;
    // The wrapped error list holds the exception's simple class name first and a detail string
    // starting with Cause: third.
    assertEquals("ClassCastException", error.get(0));
    assertTrue(((String) error.get(2)).startsWith("Cause: "));

    // A null API unregisters the handlers on this messenger, so the next getCookies message gets
    // no reply and its value stays null.
    KeepAliveUtils.setUpCookieManagerMessages(engine.getDartExecutor(), null);
    DartDriver.Reply cleared = dart.message(PREFIX + "getCookies", Arrays.asList("x", "https://a.example/"));
    assertNull(cleared.value);
  }
}
