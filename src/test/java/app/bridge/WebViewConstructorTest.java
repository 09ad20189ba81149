/*
 * Sends webview_flutter's default-constructor message through the app's MainActivity engine. It
 * checks that the registrar keeps the new WebView under identifier 9 and that the WebView is its
 * own platform view. It also checks that a later loadUrl message referring to the WebView through
 * the codec loads the URL on it.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import app.platform2.ErrorReporter;
import com.tencent.callenia.app.CalleNiaApplication;
import com.tencent.callenia.app.DartDriver;
import com.tencent.callenia.app.MainActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugins.webviewflutter.WebViewFlutterPlugin;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** webview_flutter's WebView constructor message: the WebView is made by the registrar's DisplayApi. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalleNiaApplication.class)
public class WebViewConstructorTest {
  private static final String PREFIX = "dev.flutter.pigeon.webview_flutter_android.WebView.";

  @Test
  public void dartsWebViewIsAPlatformViewKeptUnderItsIdentifierAndTakesLaterCalls() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    FlutterEngine engine = activity.getFlutterEngine();
    ErrorReporter registrar = ((WebViewFlutterPlugin) engine.getPlugins().get(WebViewFlutterPlugin.class)).getRegistrar();
    // Identifier 9 is chosen by the caller, and a one-element list holding null means success.
    assertEquals(Collections.singletonList(null), new DartDriver(engine).message(PREFIX + "pigeon_defaultConstructor", Arrays.asList(9L)).value);

    // The registrar's instance manager maps the identifier back to the object the constructor
    // made.
    Object made = ((BridgeInstanceStore) registrar.getInstanceManager()).getInstance(9L);
    // getView returns the same object, so the WebView serves as its own platform view.
    assertSame(made, ((PlatformView) made).getView());
    MessageCodec<Object> codec = registrar.getCodec();
    Object[] out = new Object[1];
    // The codec writes the WebView object as its identifier so the handler can find it again; the
    // empty map is the headers argument.
    engine.getDartExecutor().dispatchMessageFromDart(PREFIX + "loadUrl",
        codec.encodeMessage(Arrays.asList(made, "https://a.example/", Map.of())), bytes -> out[0] = codec.decodeMessage(bytes));
    assertEquals(Collections.singletonList(null), out[0]);
    // Robolectric's WebView shadow records the last URL loaded, which confirms the message reached
    // this very instance.
    assertEquals("https://a.example/", shadowOf((WebView) made).getLastLoadedUrl());
  }
}
