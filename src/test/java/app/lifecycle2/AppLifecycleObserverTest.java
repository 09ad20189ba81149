/*
 * Starts androidx.startup's InitializationProvider, whose initializer sets up process lifecycle
 * tracking. The test then registers an AppStateListener on a new AppLifecycleObserver and drives
 * an Activity through setup, pause and stop. The events list must show foreground on the first
 * resume, and background only after the main looper has run for a second.
 */
package app.lifecycle2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import androidx.startup.InitializationProvider;
import appstate.AppStateEvent;
import appstate.AppStateListener;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppLifecycleObserverTest {

  @Test
  public void theListenersHearTheProcessGoToTheForegroundAndBack() {
    // Android creates the manifest's providers at process start: androidx.startup's runs
    // lifecycle-process's initializer
    Robolectric.setupContentProvider(InitializationProvider.class, "com.tencent.callenia.app.androidx-startup");
    // Created after the provider setup; the listener added next collects every event it sends.
    AppLifecycleObserver observer = new AppLifecycleObserver();
    List<AppStateEvent> events = new ArrayList<>();
    observer.getListeners().add(new AppStateListener(events::add));

    // setup() takes the activity through create, start and resume, so the process moves to the
    // foreground.
    ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
    assertEquals(Arrays.asList(AppStateEvent.APP_ENTER_FOREGROUND), events);

    activity.pause().stop();
    // the process is taken to be in the background only once no activity came back for a while
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    // Background follows foreground, each exactly once.
    assertEquals(Arrays.asList(AppStateEvent.APP_ENTER_FOREGROUND, AppStateEvent.APP_ENTER_BACKGROUND), events);
  }
}
