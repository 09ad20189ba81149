/*
 * Starts MainActivity under Robolectric, which sets up its Flutter engine and plugins, then calls
 * the "bugly" method channel through DartDriver the way Dart would. Each call to dart() builds a
 * new activity, so the tests share no engine.
 */
package com.tencent.bugly.bugly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import com.tencent.callenia.app.DartDriver;
import com.tencent.callenia.app.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** bugly: the app starts (manifest, MainActivity, GeneratedPluginRegistrant) and Dart calls the channel. */
@RunWith(RobolectricTestRunner.class)
public class BuglyPluginTest {

  private DartDriver dart() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    return new DartDriver(activity.getFlutterEngine());
  }

  @Test
  public void platformVersionNamesTheAndroidRelease() {
    DartDriver.Reply reply = dart().call("bugly", "getPlatformVersion", null);
    // The reply is "Android " followed by the release string of the Android build the test runs
    // on.
    assertEquals("Android " + Build.VERSION.RELEASE, reply.value);
  }

  @Test
  public void otherMethodsAreNotImplemented() {
    assertTrue(dart().call("bugly", "initCrashReport", null).notImplemented);
  }
}
