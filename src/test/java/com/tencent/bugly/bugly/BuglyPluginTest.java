package com.tencent.bugly.bugly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;
import com.tencent.callenia.app.DartDriver;
import io.flutter.embedding.engine.FlutterEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuglyPluginTest {

  private DartDriver dart() {
    FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
    engine.getPlugins().add(new BuglyPlugin());
    return new DartDriver(engine);
  }

  @Test
  public void platformVersionNamesTheAndroidRelease() {
    DartDriver.Reply reply = dart().call("bugly", "getPlatformVersion", null);
    assertEquals("Android " + Build.VERSION.RELEASE, reply.value);
  }

  @Test
  public void otherMethodsAreNotImplemented() {
    assertTrue(dart().call("bugly", "initCrashReport", null).notImplemented);
  }
}
