/*
 * Calls the app's Flutter method channels through DartDriver on an engine with the generated
 * plugins registered. Playback "update" trims the title and starts AudioPlaybackForegroundService
 * with the update action. That service shows the title in its foreground notification, and its
 * pause action goes back to Dart as remotePause. A blank title is rejected. A recording session
 * starts RecordingForegroundService, reports its state, and reads inactive after "stop".
 */
package com.tencent.callenia.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class AudioPlaybackTest {

  @Test
  public void playbackShowsANotificationAndItsButtonsReachDart() {
    Application app = RuntimeEnvironment.getApplication();
    FlutterEngine engine = new FlutterEngine(app);
    // Registering the generated plugins on the engine is what puts the app's channel handlers on
    // it for DartDriver to reach.
    GeneratedPluginRegistrant.registerWith(engine);
    DartDriver dart = new DartDriver(engine);

    DartDriver.Reply reply = dart.call("com.tencent.callenia/audio_playback", "update",
        Map.of("title", "  Weekly sync  ", "positionMs", 5000, "durationMs", 60000, "playing", true, "playbackRate", 1.0));
    // The call must have been answered, and not with an error.
    assertEquals(true, reply.replied && !reply.isError());
    // The handler answers by starting a service. Robolectric only records that intent, so the test
    // reads it and starts the service itself below.
    Intent update = shadowOf(app).getNextStartedService();
    assertEquals("com.tencent.callenia.action.AUDIO_PLAYBACK_UPDATE", update.getAction());

    // The system starts the service with that intent.
    ServiceController<AudioPlaybackForegroundService> service =
        Robolectric.buildService(AudioPlaybackForegroundService.class, update).create().startCommand(0, 1);
    // The service state holds the trimmed title "Weekly sync".
    assertEquals("Weekly sync", AudioPlaybackForegroundService.Companion.getCurrentState().getTitle());
    Notification shown = shadowOf(service.get()).getLastForegroundNotification();
    assertEquals("Weekly sync", shown.extras.getString(Notification.EXTRA_TITLE));

    // The notification's pause button goes back to Dart as remotePause.
    service.withIntent(new Intent("com.tencent.callenia.action.AUDIO_PLAYBACK_PAUSE")).startCommand(0, 2);
    // The call to Dart is posted to the main looper, which has to be idled before DartDriver
    // records it.
    shadowOf(Looper.getMainLooper()).idle();
    // The first app-to-Dart call on the playback channel is the remote pause.
    assertEquals("remotePause", dart.calls("com.tencent.callenia/audio_playback").get(0).method);
  }

  @Test
  public void playbackWithoutATitleIsRejected() {
    Application app = RuntimeEnvironment.getApplication();
    FlutterEngine engine = new FlutterEngine(app);
    GeneratedPluginRegistrant.registerWith(engine);
    // A title of only a space counts as missing once trimmed and fails with INVALID_ARGUMENT.
    DartDriver.Reply reply = new DartDriver(engine).call("com.tencent.callenia/audio_playback", "update", Map.of("title", " "));
    assertEquals("INVALID_ARGUMENT", reply.errorCode);
  }

  @Test
  public void recordingSessionRunsItsForegroundServiceUntilStopped() {
    Application app = RuntimeEnvironment.getApplication();
    FlutterEngine engine = new FlutterEngine(app);
    GeneratedPluginRegistrant.registerWith(engine);
    DartDriver dart = new DartDriver(engine);
    String channel = "com.tencent.callenia/recording_session";
    Map<String, Object> session = Map.of("sourceId", "insta360", "sourceLabel", "Mic", "phase", "recording", "phaseLabel", "Recording");
    assertEquals(true, dart.call(channel, "start", session).replied);
    Intent start = shadowOf(app).getNextStartedService();
    // The start intent names RecordingForegroundService by its class.
    assertEquals(RecordingForegroundService.class.getName(), start.getComponent().getClassName());
    // The system starts the service with that intent; it shows the session in the foreground.
    ServiceController<RecordingForegroundService> service =
        Robolectric.buildService(RecordingForegroundService.class, start).create().startCommand(0, 1);
    // The state map holds only active, sourceId and phase; the two labels sent in are not part of
    // it.
    assertEquals(Map.of("active", true, "sourceId", "insta360", "phase", "recording"), dart.call(channel, "getState", null).value);
    assertEquals(true, shadowOf(service.get()).getLastForegroundNotification() != null);
    dart.call(channel, "stop", null);
    // After "stop", getState still answers but with active set to false.
    assertEquals(false, ((Map<?, ?>) dart.call(channel, "getState", null).value).get("active"));
    // A start that gives only a sourceId is rejected with INVALID_ARGUMENT.
    assertEquals("INVALID_ARGUMENT", dart.call(channel, "start", Map.of("sourceId", "tv")).errorCode);
  }
}
