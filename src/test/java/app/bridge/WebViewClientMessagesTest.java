package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import app.platform2.ErrorReporter;
import com.tencent.callenia.app.CalleNiaApplication;
import com.tencent.callenia.app.DartDriver;
import com.tencent.callenia.app.MainActivity;
import com.tencent.callenia.app.WebChromeClientDelegate;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugins.webviewflutter.WebViewFlutterPlugin;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** webview_flutter's WebViewClient: made for Dart, set on Dart's WebView, its page callbacks go to Dart. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalleNiaApplication.class)
public class WebViewClientMessagesTest {
  private static final String PREFIX = "dev.flutter.pigeon.webview_flutter_android.";
  private MainActivity activity;
  private FlutterEngine engine;
  private ErrorReporter registrar;
  private MessageCodec<Object> codec;
  private DartDriver dart;
  private BridgeInstanceStore store;

  @Before
  public void startTheApp() {
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    engine = activity.getFlutterEngine();
    registrar = ((WebViewFlutterPlugin) engine.getPlugins().get(WebViewFlutterPlugin.class)).getRegistrar();
    codec = registrar.getCodec();
    dart = new DartDriver(engine);
    store = (BridgeInstanceStore) registrar.getInstanceManager();
  }

  @Test
  public void dartsClientIsSetOnItsWebViewAndReportsPageCallbacksToDart() {
    dart.message(PREFIX + "WebView.pigeon_defaultConstructor", Arrays.asList(9L));
    dart.message(PREFIX + "WebViewClient.pigeon_defaultConstructor", Arrays.asList(10L));
    WebView webView = (WebView) store.getInstance(9L);
    Object client = store.getInstance(10L);
    Object[] out = new Object[1];
    engine.getDartExecutor().dispatchMessageFromDart(PREFIX + "WebView.setWebViewClient",
        codec.encodeMessage(Arrays.asList(webView, client)), bytes -> out[0] = codec.decodeMessage(bytes));
    engine.getDartExecutor().dispatchMessageFromDart(PREFIX + "WebViewClient.setSynchronousReturnValueForShouldOverrideUrlLoading",
        codec.encodeMessage(Arrays.asList(client, true)), bytes -> { });
    WebViewClient set = shadowOf(webView).getWebViewClient();
    assertSame(client, set);

    set.onPageFinished(webView, "https://a.example/");
    assertEquals(Arrays.asList(client, webView, "https://a.example/"), sent(dart, codec, "WebViewClient.onPageFinished"));

    // A request Dart has not seen is sent under an identifier of its own; the loading is Dart's.
    WebResourceRequest request = new WebResourceRequest() {
      @Override public Uri getUrl() { return Uri.parse("https://b.example/"); }
      @Override public boolean isForMainFrame() { return true; }
      @Override public boolean isRedirect() { return false; }
      @Override public boolean hasGesture() { return true; }
      @Override public String getMethod() { return "GET"; }
      @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
    };
    assertTrue(set.shouldOverrideUrlLoading(webView, request));
    shadowOf(Looper.getMainLooper()).idle();
    List<?> loading = sent(dart, codec, "WebViewClient.requestLoading");
    assertSame(request, loading.get(2));
    assertFalse(store.getIdentifier(request) < 65536L);

    // Once Dart no longer holds the client, nothing is sent.
    dart.sent.clear();
    new WebViewClientWrapper(new WebViewClientWrapper.PigeonApi(registrar)).onPageFinished(webView, "https://c.example/");
    assertTrue(dart.sent.isEmpty());
  }

  @Test
  public void dartsScriptChannelIsAddedToItsWebViewAndPostsThePagesMessagesToDart() {
    dart.message(PREFIX + "WebView.pigeon_defaultConstructor", Arrays.asList(9L));
    dart.message(PREFIX + "JavaScriptChannel.pigeon_defaultConstructor", Arrays.asList(11L, "Bridge"));
    WebView webView = (WebView) store.getInstance(9L);
    Object channel = store.getInstance(11L);
    engine.getDartExecutor().dispatchMessageFromDart(PREFIX + "WebView.addJavaScriptChannel",
        codec.encodeMessage(Arrays.asList(webView, channel)), bytes -> { });
    app.cache.EventDispatcher2 added = (app.cache.EventDispatcher2) shadowOf(webView).getJavascriptInterface("Bridge");
    assertSame(channel, added);

    added.postMessage("hello");
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Arrays.asList(channel, "hello"), sent(dart, codec, "JavaScriptChannel.postMessage"));
  }

  @Test
  public void dartsChromeClientAndWebViewShownAsPlatformViewReachTheAppsWebViewJobs() {
    dart.message(PREFIX + "WebView.pigeon_defaultConstructor", Arrays.asList(9L));
    dart.message(PREFIX + "WebChromeClient.pigeon_defaultConstructor", Arrays.asList(10L));
    WebView webView = (WebView) store.getInstance(9L);
    engine.getDartExecutor().dispatchMessageFromDart(PREFIX + "WebView.setWebChromeClient",
        codec.encodeMessage(Arrays.asList(webView, store.getInstance(10L))), bytes -> { });
    engine.getPlatformViewsController().createPlatformView(activity, "plugins.flutter.io/webview", 9, 9);

    assertEquals(true, dart.call("com.tencent.callenia/im_html_touch", "attach", Map.of("view", 9, "lease", 1)).value);
    for (int i = 0; i < 2; i++) {
      assertFalse(dart.call("com.tencent.callenia/im_plugin_web_dialogs", "autoConfirmBeforeUnload", Map.of("view", 9)).isError());
    }
    assertSame(store.getInstance(10L), ((WebChromeClientDelegate) webView.getWebChromeClient()).getDelegate());
  }

  private static List<?> sent(DartDriver dart, MessageCodec<Object> codec, String method) {
    for (DartDriver.Sent sent : dart.sent) {
      if (sent.channel.equals(PREFIX + method)) {
        sent.raw.rewind();
        return (List<?>) codec.decodeMessage(sent.raw);
      }
    }
    throw new AssertionError("nothing sent on " + method + ": " + dart.sent);
  }
}
