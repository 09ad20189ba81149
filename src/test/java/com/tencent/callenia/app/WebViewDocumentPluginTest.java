package com.tencent.callenia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewDocumentPluginTest {
  private static final String CHANNEL = "com.tencent.callenia/webview_document";
  private MainActivity activity;
  private FlutterEngine engine;
  private DartDriver dart;
  private WebView webView;

  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    engine = activity.getFlutterEngine();
    dart = new DartDriver(engine);
    // Plays the WebView plugin: Flutter shows a WebView as platform view 5.
    webView = new WebView(activity);
    webView.setWebViewClient(new android.webkit.WebViewClient());
    engine.getPlatformViewsController().getRegistry().registerViewFactory("document_test_view", new PlatformViewFactory(StandardMessageCodec.INSTANCE) {
      @Override
      public PlatformView create(Context context, int viewId, Object args) {
        return new PlatformView() {
          @Override public View getView() { return webView; }
          @Override public void dispose() {}
        };
      }
    });
    engine.getPlatformViewsController().createPlatformView(activity, "document_test_view", 5, null);
    // Robolectric's WebView does not lay out; the frame is set as a layout pass would set it.
    webView.setRight(40);
    webView.setBottom(20);
  }

  private static DartDriver.Reply await(DartDriver.Reply reply) throws InterruptedException {
    for (int i = 0; i < 300 && !reply.replied; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    return reply;
  }

  @Test
  public void rendererLossOfAnObservedViewReachesDartOnTheViewsChannel() throws Exception {
    assertEquals(Boolean.TRUE, await(dart.call(CHANNEL, "observe", Map.of("view", 5))).value);
    WebViewClientDelegate bridge = (WebViewClientDelegate) webView.getWebViewClient();
    assertTrue(bridge.onRenderProcessGone(webView, new RenderProcessGoneDetail() {
      @Override public boolean didCrash() { return true; }
      @Override public int rendererPriorityAtExit() { return 0; }
    }));
    List<MethodCall> calls = dart.calls(CHANNEL + "/5");
    assertEquals(1, calls.size());
    assertEquals("rendererGone", calls.get(0).method);
    assertEquals(Map.of("didCrash", true), calls.get(0).arguments);
    // The lost view's entry is gone, so a capture finds the destroyed view no more through it.
    assertEquals(Boolean.FALSE, await(dart.call(CHANNEL, "observe", Map.of("view", 6))).value);
  }

  @Test
  public void captureAnswersThePngOfTheViewAndUnknownViewsAreErrors() throws Exception {
    DartDriver.Reply reply = await(dart.call(CHANNEL, "capture", Map.of("view", 5)));
    byte[] png = (byte[]) reply.value;
    assertTrue(png.length > 0);
    // The busy flag is cleared with the reply, so a second capture runs too.
    assertTrue(((byte[]) await(dart.call(CHANNEL, "capture", Map.of("view", 5))).value).length > 0);
    assertEquals("webview_unavailable", await(dart.call(CHANNEL, "capture", Map.of("view", 9))).errorCode);
    assertEquals("arguments", await(dart.call(CHANNEL, "capture", Map.of())).errorCode);
  }

  @Test
  public void aCaptureStillPostedWhenThePluginDetachesDoesNotCrash() throws Exception {
    shadowOf(Looper.getMainLooper()).idle();
    DartDriver.Reply reply = dart.call(CHANNEL, "capture", Map.of("view", 5));
    for (int i = 0; i < 300 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
      Thread.sleep(10);
    }
    engine.getPlugins().remove(WebViewDocumentPlugin.class);
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(reply.replied);
  }
}
