/*
 * Drives Flutter's localization, platform views, scribe and mouse cursor system channels from the
 * Dart side through a DartDriver, against a FlutterEngine with generated plugins and a FlutterView
 * attached to it. Each test sends messages or pushes state, then checks either the replies (value,
 * error code, not implemented) or the effect on Android objects such as a platform view's layout
 * direction or the view's pointer icon.
 */
package app.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.LocaleList;
import android.view.PointerIcon;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import com.tencent.callenia.app.DartDriver;
import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugins.GeneratedPluginRegistrant;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Flutter's system channels that the app answers through ViewAdapter: localization, platform views, mouse cursor. */
@RunWith(RobolectricTestRunner.class)
public class SystemChannelsTest {
  private static final String REMOTE_VIEW = "com.tencent.callenia/remote_control_view";

  private FlutterEngine engine;
  private DartDriver dart;
  private FlutterView view;

  @Before
  public void start() {
    Application app = RuntimeEnvironment.getApplication();
    engine = new FlutterEngine(app);
    GeneratedPluginRegistrant.registerWith(engine);
    dart = new DartDriver(engine);
    view = new FlutterView(app);
    // Attaching the view gives the channels that act on a view, such as scribe and the mouse
    // cursor, a view to work on.
    view.attachToFlutterEngine(engine);
  }

  @Test
  public void localesGoToDartAndDartReadsStringResources() throws Exception {
    Configuration config = new Configuration(view.getResources().getConfiguration());
    config.setLocales(new LocaleList(Locale.forLanguageTag("zh-Hant-TW"), Locale.US));
    engine.getLocalizationPlugin().pushLocales(config);
    // The driver records every call sent to Dart on the channel; only the last one, from
    // pushLocales, is checked.
    List<MethodCall> calls = dart.calls("flutter/localization");
    MethodCall last = calls.get(calls.size() - 1);
    assertEquals("setLocale", last.method);
    // Each locale is flattened to four strings (language, country, script, variant) with empty
    // strings for missing parts: zh-Hant-TW gives zh, TW, Hant, "" and en-US gives en, US, "", "".
    assertEquals("[\"zh\",\"TW\",\"Hant\",\"\",\"en\",\"US\",\"\",\"\"]", last.arguments.toString());

    JSONObject args = new JSONObject().put("key", "app_name").put("locale", "zh_Hant_TW");
    // The locale is written with underscores, and the lookup returns the app_name string resource.
    assertEquals("CalleNia", dart.callJson("flutter/localization", "Localization.getStringResource", args).value);
    DartDriver.Reply missing = dart.callJson("flutter/localization", "Localization.getStringResource",
        new JSONObject().put("key", "no_such_string"));
    // An unknown key gets a successful reply with a null value, not an error.
    assertTrue(missing.replied && !missing.isError());
    assertNull(missing.value);
    // Arguments without a key get the error code "error".
    assertEquals("error", dart.callJson("flutter/localization", "Localization.getStringResource",
        new JSONObject()).errorCode);
  }

  @Test
  public void dartCreatesDirectsAndDisposesPlatformViews() {
    Map<String, Object> create = new HashMap<>();
    create.put("id", 7);
    create.put("viewType", REMOTE_VIEW);
    create.put("direction", View.LAYOUT_DIRECTION_RTL);
    // Creation params are the StandardMessageCodec bytes of a map; encodeMessage leaves the buffer
    // position at the end, so position() is the encoded length and rewind lets get copy from the
    // start.
    ByteBuffer params = StandardMessageCodec.INSTANCE.encodeMessage(Map.of("mode", "view"));
    byte[] bytes = new byte[params.position()];
    params.rewind();
    params.get(bytes);
    create.put("params", bytes);
    DartDriver.Reply created = dart.call("flutter/platform_views", "create", create);
    assertTrue(created.replied && !created.isError());
    View platformView = engine.getPlatformViewsController().getPlatformViewById(7);
    // getRawLayoutDirection returns the direction as set by create, not a resolved one.
    assertEquals(View.LAYOUT_DIRECTION_RTL, platformView.getRawLayoutDirection());

    assertTrue(!dart.call("flutter/platform_views", "setDirection",
        Map.of("id", 7, "direction", View.LAYOUT_DIRECTION_LTR)).isError());
    assertEquals(View.LAYOUT_DIRECTION_LTR, platformView.getRawLayoutDirection());
    assertTrue(!dart.call("flutter/platform_views", "dispose", Map.of("id", 7)).isError());
    assertNull(engine.getPlatformViewsController().getPlatformViewById(7));

    // an unknown id or view type is an "error" reply; an unknown method is notImplemented
    assertEquals("error", dart.call("flutter/platform_views", "dispose", Map.of("id", 7)).errorCode);
    assertEquals("error", dart.call("flutter/platform_views", "create",
        Map.of("id", 8, "viewType", "no/such", "direction", 0)).errorCode);
    // isSurfaceControlEnabled answers false in this setup.
    assertEquals(false, dart.call("flutter/platform_views", "isSurfaceControlEnabled", null).value);
    assertTrue(dart.call("flutter/platform_views", "acquire", null).notImplemented);
  }

  @Test
  public void dartAsksForStylusHandwritingOnTheFlutterView() {
    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    // The scribe answer must match InputMethodManager's own availability, whatever Robolectric
    // reports.
    assertEquals(imm.isStylusHandwritingAvailable(),
        dart.call("flutter/scribe", "Scribe.isFeatureAvailable", null).value);
    DartDriver.Reply started = dart.call("flutter/scribe", "Scribe.startStylusHandwriting", null);
    assertTrue(started.replied && !started.isError());
    assertTrue(dart.call("flutter/scribe", "Scribe.unknown", null).notImplemented);
  }

  @Test
  public void dartSetsTheMouseCursorOfTheFlutterView() throws Exception {
    // activateSystemCursor with kind click maps to the system hand pointer icon on the
    // FlutterView.
    DartDriver.Reply reply = dart.callJson("flutter/mousecursor", "activateSystemCursor",
        new JSONObject().put("device", 0).put("kind", "click"));
    assertEquals(true, reply.value);
    assertEquals(PointerIcon.getSystemIcon(view.getContext(), PointerIcon.TYPE_HAND), view.getPointerIcon());
  }
}
