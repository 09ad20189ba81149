package com.tencent.bugly.common.replay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import com.tencent.bugly.proguard.ReplayReportConfig;
import com.tencent.rmonitor.base.config.IConfigCreator;
import com.tencent.rmonitor.base.config.data.ConfigCreators;
import com.tencent.rmonitor.base.config.data.RBaseConfig;
import com.tencent.rmonitor.base.config.data.RPluginConfig;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Session replay (BuglyReplayManager): enabled by the stored "replay_report" config, it records the
 * root view added last, only while the app is in the foreground, and the one below again once the
 * top one is removed; stop ends the recording.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuglyReplayManagerTest {
  static final class Root extends View {
    volatile int draws;

    Root(Context context, int w, int h) {
      super(context);
      layout(0, 0, w, h);
    }

    @Override
    public void draw(Canvas canvas) {
      draws++;
      super.draw(canvas);
    }
  }

  private static void until(BooleanSupplier done) throws InterruptedException {
    long end = System.currentTimeMillis() + 5_000;
    while (!done.getAsBoolean()) {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
      // the capture loop runs on delayed posts, which wait for the clock to move
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      Thread.sleep(20);
    }
  }

  private static void run(long ms) throws InterruptedException {
    long end = System.currentTimeMillis() + ms;
    while (System.currentTimeMillis() < end) {
      // the capture loop runs on delayed posts, which wait for the clock to move
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      Thread.sleep(20);
    }
  }

  @Test
  public void recordsTheTopRootWhileInTheForeground() throws Exception {
    ConfigCreators.creatorProxy.addCreator(new IConfigCreator() {
      @Override
      public RBaseConfig createConfig(String key) {
        return ReplayReportConfig.REPORT_NAME_KEY.equals(key) ? new ReplayReportConfig() : null;
      }

      @Override
      public RPluginConfig createPluginConfig(String key) {
        return null;
      }
    });
    Context context = RuntimeEnvironment.getApplication();
    context.getSharedPreferences("BUGLY_COMMON_VALUES", Context.MODE_PRIVATE).edit()
        .putString("rmonitor_config", "{\"replay_report\":{\"enabled\":true}}").commit();
    BuglyReplayOptions options = new BuglyReplayOptions();
    options.frameRate = 10;
    BuglyReplayManager manager = BuglyReplayManager.Companion.getInstance(options);

    Root lower = new Root(context, 200, 100);
    Root top = new Root(context, 80, 40);
    manager.start();
    manager.onRootViewsChanged(lower, true);
    manager.onRootViewsChanged(top, true);
    // No activity has started: the app is in the background, nothing is recorded.
    run(400);
    assertEquals(0, top.draws + lower.draws);

    Robolectric.buildActivity(Activity.class).setup();
    until(() -> top.draws > 0);
    assertEquals(0, lower.draws);

    // The top root goes away: the one below is recorded again.
    manager.onRootViewsChanged(top, false);
    until(() -> lower.draws > 0);
    int topDraws = top.draws;
    run(300);
    assertEquals(topDraws, top.draws);

    // The lower root's window is in the platform's window list that the spy holds.
    java.lang.reflect.Field spy = BuglyReplayManager.class.getDeclaredField("rootViewsSpy");
    spy.setAccessible(true);
    new ViewListAppender((RootViewsSpy) spy.get(manager)).invoke(new java.util.ArrayList<>(java.util.List.of(lower)));
    manager.stop();
    run(100);
    int lowerDraws = lower.draws;
    run(400);
    assertEquals(lowerDraws, lower.draws);
    assertTrue(manager.isInitialize());

    // A start after the stop records the window still on screen.
    manager.start();
    until(() -> lower.draws > lowerDraws);
    manager.stop();
  }
}
