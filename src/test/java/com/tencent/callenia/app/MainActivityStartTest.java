/*
 * Starts MainActivity under Robolectric and checks that engine setup registers the app's plugins
 * and that the device channel answers a call.
 */
package com.tencent.callenia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.device.CalleniaDevicePlugin;
import io.flutter.embedding.engine.FlutterEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

  @Test
  public void startRegistersThePluginsAndAChannelAnswers() {
    assertTrue(RuntimeEnvironment.getApplication() instanceof CalleNiaApplication);
    // setup() takes the activity through create, start and resume, so its Flutter engine exists
    // and is configured before the asserts run.
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    FlutterEngine engine = activity.getFlutterEngine();
    // configureFlutterEngine ran GeneratedPluginRegistrant on the activity's engine.
    assertTrue(engine.getPlugins().has(CalleniaDevicePlugin.class));
    assertTrue(engine.getPlugins().has(VideoThumbnailPlugin.class));
    // The call goes to the getAndroidSdkInt handler on the callenia_device channel; value holds
    // the handler's success result.
    assertEquals(35, new DartDriver(engine).call("callenia_device", "getAndroidSdkInt", null).value);
  }
}
