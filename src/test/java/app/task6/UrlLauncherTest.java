/*
 * Exercises the url_launcher plugin's Pigeon API through a DartDriver bound to a Flutter engine
 * whose generated plugins are registered in setUp. Robolectric's package manager decides whether
 * any activity resolves a URL, and the activity shadow records the intents the plugin starts. The
 * tests that launch attach the engine to the activity first, because a launch without an attached
 * activity replies NO_ACTIVITY.
 */
package app.task6;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import com.tencent.callenia.app.DartDriver;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;
import io.flutter.plugins.urllauncher.WebViewActivity;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlLauncherTest {
  private static final String API = "dev.flutter.pigeon.url_launcher_android.UrlLauncherApi.";
  private Activity activity;
  private FlutterEngine engine;
  private DartDriver dart;

  @Before
  public void setUp() {
    // One fully set up activity is both the engine's context and, once attached, the host the
    // plugin starts intents from.
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    engine = new FlutterEngine(activity);
    GeneratedPluginRegistrant.registerWith(engine);
    dart = new DartDriver(engine);
  }

  @Test
  public void canLaunchUrlOnlyWhenAnAppHandlesIt() {
    // With no resolve info registered nothing handles the URL, so the reply is [false].
    assertEquals(Arrays.asList(false), dart.message(API + "canLaunchUrl", Arrays.asList("https://example.org")).value);
    ResolveInfo browser = new ResolveInfo();
    browser.activityInfo = new ActivityInfo();
    browser.activityInfo.packageName = "org.example.browser";
    browser.activityInfo.name = "org.example.browser.Main";
    // Registering a resolver for the exact ACTION_VIEW intent of this URL makes the same query
    // answer [true].
    shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
        new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org")), browser);
    assertEquals(Arrays.asList(true), dart.message(API + "canLaunchUrl", Arrays.asList("https://example.org")).value);
  }

  @Test
  public void launchUrlStartsTheViewIntentWithHeaders() {
    // Attaching gives the plugin an activity to start intents from; without it the launch fails as
    // in the NO_ACTIVITY test.
    engine.getActivityControlSurface().attachToActivity(activity);
    DartDriver.Reply reply = dart.message(API + "launchUrl",
        Arrays.asList("https://example.org/a", Map.of("Accept-Language", "zh-CN"), false));
    assertEquals(Arrays.asList(true), reply.value);
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, started.getAction());
    assertEquals("https://example.org/a", started.getDataString());
    // The headers travel as a Bundle extra under this key, one entry per header.
    Bundle headers = started.getBundleExtra("com.android.browser.headers");
    assertEquals("zh-CN", headers.getString("Accept-Language"));
  }

  @Test
  public void launchWithoutActivityIsNoActivityError() {
    // No activity is attached here, so the reply is an error list whose first element is the code.
    List<?> reply = (List<?>) dart.message(API + "launchUrl", Arrays.asList("https://example.org", Map.of(), false)).value;
    assertEquals("NO_ACTIVITY", reply.get(0));
  }

  @Test
  public void openInAppWithoutCustomTabsOpensTheWebViewActivity() {
    engine.getActivityControlSurface().attachToActivity(activity);
    // Dart encodes the options with the API's codec (WebViewOptions 129, BrowserOptions 130).
    Object[] reply = new Object[1];
    engine.getDartExecutor().dispatchMessageFromDart(API + "openUrlInApp",
        xa.c_2.d.encodeMessage(Arrays.asList("https://example.org/doc", false,
            new xa.e_2(true, false, Map.of()), new xa.a_2(true))),
        bytes -> reply[0] = xa.c_2.d.decodeMessage(bytes));
    assertEquals(Arrays.asList(true), reply[0]);
    Intent started = shadowOf(activity).getNextStartedActivity();
    // Without custom tabs the plugin falls back to its WebViewActivity, passing the url and the
    // JavaScript flag as extras.
    assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
    assertEquals("https://example.org/doc", started.getStringExtra("url"));
    assertEquals(true, started.getBooleanExtra("enableJavaScript", false));
  }
}
