/*
 * Robolectric tests that build a Flutter engine over a plain activity, register every generated
 * plugin on it and play the Dart side through DartDriver. They check the replies and side effects
 * of the web-dialog, HTML-touch, HTML-preparation and alarm channels. setUp gives each test a
 * fresh activity, engine and driver, so no channel state carries over between tests. Tests that
 * need a WebView first register it as a platform view under a numeric id, and the channel calls
 * then name that id in their "view" argument.
 */
package com.tencent.callenia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.AlarmClock;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import app.bridge.WebChromeClientWrapper;
import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;
import io.flutter.plugin.platform.PlatformViewWrapper;
import io.flutter.plugins.GeneratedPluginRegistrant;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImPluginsTest {
  private Activity activity;
  private FlutterEngine engine;
  private DartDriver dart;

  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    engine = new FlutterEngine(activity);
    GeneratedPluginRegistrant.registerWith(engine);
    // Attaching hands the activity to the registered plugins; the alarm test relies on this, since
    // it reads the clock intent from this activity's started activities.
    engine.getActivityControlSurface().attachToActivity(activity);
    dart = new DartDriver(engine);
  }

  /** Plays the WebView plugin: Flutter shows a WebView as platform view 7. */
  private WebView showWebView(int id) {
    // The factory returns this same WebView, so a test can inspect or wrap the exact view the
    // channel code finds under the id; dispose does nothing, so the view outlives any disposal.
    WebView webView = new WebView(activity);
    engine.getPlatformViewsController().getRegistry().registerViewFactory("webview", new PlatformViewFactory(StandardMessageCodec.INSTANCE) {
      @Override
      public PlatformView create(Context context, int viewId, Object args) {
        return new PlatformView() {
          @Override public View getView() { return webView; }
          @Override public void dispose() {}
        };
      }
    });
    // Creating the view puts it under the given id in the engine's platform views, where the
    // channel methods look it up by their "view" argument.
    engine.getPlatformViewsController().createPlatformView(activity, "webview", id, null);
    return webView;
  }

  /**
   * Builds a map from alternating keys and values, e.g. args("view", 7, "lease", 11) gives
   * {view=7, lease=11}; keys must be Strings, an odd count throws ArrayIndexOutOfBoundsException,
   * and a repeated key keeps its last value.
   */
  private static Map<String, Object> args(Object... kv) {
    Map<String, Object> m = new HashMap<>();
    for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
    return m;
  }

  @Test
  public void autoConfirmBeforeUnloadWrapsTheChromeClientOnce() {
    WebView webView = showWebView(7);
    WebChromeClientWrapper client = new WebChromeClientWrapper();
    webView.setWebChromeClient(client);

    // The first call replaces the WebView's chrome client with a WebChromeClientDelegate that
    // keeps the original client as its delegate.
    DartDriver.Reply reply = dart.call("com.tencent.callenia/im_plugin_web_dialogs", "autoConfirmBeforeUnload", args("view", 7));
    assertTrue(reply.replied);
    assertFalse(reply.isError());
    WebChromeClientDelegate delegate = (WebChromeClientDelegate) webView.getWebChromeClient();
    assertEquals(client, delegate.getDelegate());
    boolean[] confirmed = {false};
    // The receiver stores the JsResult's outcome, so confirmed[0] shows whether the delegate
    // confirmed the unload.
    JsResult result = new JsResult(r -> confirmed[0] = r.getResult());
    assertTrue(delegate.onJsBeforeUnload(webView, "https://mini.app", "leave?", result));
    assertTrue(confirmed[0]);

    // A second call for the same view must leave the existing delegate in place instead of
    // wrapping it again.
    dart.call("com.tencent.callenia/im_plugin_web_dialogs", "autoConfirmBeforeUnload", args("view", 7));
    assertEquals(delegate, webView.getWebChromeClient());
  }

  @Test
  public void autoConfirmWithoutWebViewIsAnError() {
    // No platform view has id 99, so the call fails with an error code instead of a value.
    DartDriver.Reply reply = dart.call("com.tencent.callenia/im_plugin_web_dialogs", "autoConfirmBeforeUnload", args("view", 99));
    assertEquals("webview_unavailable", reply.errorCode);
  }

  @Test
  public void attachedWebViewForwardsTouchesInFlutterViewCoordinates() {
    WebView webView = showWebView(3);
    FlutterView flutterView = new FlutterView(activity);
    PlatformViewWrapper wrapper = new PlatformViewWrapper(activity);
    wrapper.addView(webView);
    // WebView inside PlatformViewWrapper inside FlutterView, with the FlutterView in the
    // activity's content, so getLocationOnScreen below returns the Flutter view's real offset.
    flutterView.addView(wrapper);
    ((ViewGroup) activity.findViewById(android.R.id.content)).addView(flutterView);

    // Attach binds view 3 under lease 11; idling the main looper afterwards runs any work the
    // attach posted before touches are sent.
    DartDriver.Reply reply = dart.call("com.tencent.callenia/im_html_touch", "attach", args("view", 3, "lease", 11));
    assertEquals(Boolean.TRUE, reply.value);
    shadowOf(Looper.getMainLooper()).idle();

    long now = SystemClock.uptimeMillis();
    MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40f, 25f, 0);
    // While attached, the wrapper consumes the touch and the plugin hands one pointer packet to
    // the renderer; the packet's first two little-endian doubles are x and y.
    assertTrue(wrapper.dispatchTouchEvent(down));
    assertEquals(1, engine.getRenderer().pointerPackets.size());
    ByteBuffer packet = engine.getRenderer().pointerPackets.get(0).order(ByteOrder.LITTLE_ENDIAN);
    // The event's raw and local points coincide, so the point moves by the Flutter view's offset.
    int[] origin = new int[2];
    flutterView.getLocationOnScreen(origin);
    // For example, with the Flutter view at (0, 50) on screen, x stays 40 and y becomes -25.
    assertEquals(40.0 - origin[0], packet.getDouble(), 0.001);
    assertEquals(25.0 - origin[1], packet.getDouble(), 0.001);

    // A detach with another lease leaves the binding; the matching lease releases it.
    dart.call("com.tencent.callenia/im_html_touch", "detach", args("view", 3, "lease", 12));
    // Still bound under lease 11, so this touch is consumed and sends a second packet.
    assertTrue(wrapper.dispatchTouchEvent(down));
    dart.call("com.tencent.callenia/im_html_touch", "detach", args("view", 3, "lease", 11));
    // After the matching detach the wrapper no longer consumes touches and no packet is added,
    // leaving the count at two.
    assertFalse(wrapper.dispatchTouchEvent(down));
    assertEquals(2, engine.getRenderer().pointerPackets.size());
  }

  @Test
  public void touchCallsNeedViewAndLease() {
    // Only the view is given; without a lease the call fails with the "arguments" code.
    DartDriver.Reply reply = dart.call("com.tencent.callenia/im_html_touch", "attach", args("view", 3));
    assertEquals("arguments", reply.errorCode);
  }

  @Test
  public void preparationAnswersEveryWaiterAndIsCached() throws Exception {
    // Both prepare calls for the same key go out before either is answered; the plugin replies
    // later from another thread, so both must be answered once the work ends.
    DartDriver.Reply first = dart.call("com.tencent.callenia/im_html_preparation", "prepare", args("key", "chat"));
    DartDriver.Reply second = dart.call("com.tencent.callenia/im_html_preparation", "prepare", args("key", "chat"));
    // Waits at most 100 rounds of 10 ms, about one second, idling the main looper so replies
    // posted to it are delivered.
    for (int i = 0; i < 100 && !first.replied; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(Boolean.TRUE, first.value);
    assertEquals(Boolean.TRUE, second.value);
    // Read without waiting: a repeated prepare for a finished key must reply at once.
    DartDriver.Reply cached = dart.call("com.tencent.callenia/im_html_preparation", "prepare", args("key", "chat"));
    assertEquals(Boolean.TRUE, cached.value);
  }

  @Test
  public void setAlarmOpensTheClockApp() {
    // The reply value is a status map, not an error reply, and the clock intent is started from
    // the attached activity.
    DartDriver.Reply reply = dart.call("com.tencent.callenia/alarm", "setAlarm", args("hour", 7, "minute", 30, "label", "Standup"));
    assertEquals(Map.of("status", "success"), reply.value);
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(AlarmClock.ACTION_SET_ALARM, started.getAction());
    assertEquals(7, started.getIntExtra(AlarmClock.EXTRA_HOUR, -1));
    assertEquals(30, started.getIntExtra(AlarmClock.EXTRA_MINUTES, -1));
    assertEquals("Standup", started.getStringExtra(AlarmClock.EXTRA_MESSAGE));
  }

  @Test
  public void setAlarmWithoutMinuteReportsError() {
    // A missing minute still gets a normal reply, with status "error" in the map rather than an
    // error code.
    DartDriver.Reply reply = dart.call("com.tencent.callenia/alarm", "setAlarm", args("hour", 7));
    assertEquals(Map.of("status", "error"), reply.value);
  }
}
