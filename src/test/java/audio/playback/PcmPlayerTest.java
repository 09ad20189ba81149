/*
 * Tests PcmPlayer's epoch-based playback with its playback thread paused, so each test decides
 * when queued work runs. newPlayer builds the player at 16000 Hz. Its callbacks post work to the
 * main looper, record written and drained events, and collect log lines. runFor advances the
 * playback thread and then the main looper in 10 ms steps. The tests cover draining at the end of
 * an epoch, dropping an old epoch's queue, skipping a stale drain after a stop, and rebuilding the
 * track on a rate change.
 */
package audio.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import app.notify.DeferredAction;
import app.oneid.bridge.ResultAdapter;
import io.flutter.plugin.common.MethodChannel;
import kotlin.Unit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PcmPlayerTest {
  private final Handler main = new Handler(Looper.getMainLooper());
  /**
   * Written and drained callbacks recorded as "written seq" and "drained seq/writes".
   */
  private final List<String> events = new ArrayList<>();
  /**
   * Log lines recorded as "level:message".
   */
  private final List<String> logs = new ArrayList<>();
  private PcmPlayer player;

  private PcmPlayer newPlayer() {
    // The first lambda posts each block to the main handler, so UI-side callbacks run only when
    // the main looper idles.
    player = new PcmPlayer(16000,
        block -> { main.post(block::invoke); return Unit.INSTANCE; },
        (level, message) -> { logs.add(level + ":" + message); return Unit.INSTANCE; },
        (seq, writes) -> { events.add("drained " + seq + "/" + writes); return Unit.INSTANCE; },
        seq -> { events.add("written " + seq); return Unit.INSTANCE; });
    // the playback thread runs only when the test lets it, so queued work is deterministic
    shadowOf(player.playbackThread.getLooper()).pause();
    return player;
  }

  /** Runs the playback thread's due work, then the UI side's. */
  private void runFor(long ms) {
    // Steps of 10 ms: runFor(200) makes 20 rounds, each advancing the playback clock 10 ms and
    // then running everything due on the main looper.
    for (long t = 0; t < ms; t += 10) {
      shadowOf(player.playbackThread.getLooper()).idleFor(Duration.ofMillis(10));
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  @After
  public void quit() {
    // Quits the playback thread after each test, letting already-due work finish first.
    player.playbackThread.quitSafely();
  }

  @Test
  public void chunksOfAnEpochPlayThenDrainReportsLastSeqAndWrites() {
    newPlayer();
    // 0.1 s of 16 kHz mono 16-bit PCM per chunk
    player.write(7, 1, new byte[3200]);
    player.write(7, 2, new byte[3200]);
    runFor(200);
    assertEquals(events.toString(), "drained 2/2", events.get(events.size() - 1));
    // Each chunk is reported as written, and the drain reports the last seq, 2, and the epoch's 2
    // writes.
    assertTrue(events.contains("written 2"));
    // the drain logged the epoch's audio length and released the track
    assertTrue(logs.toString(), logs.get(0).startsWith("info:drain sid=2 writes=2 audioMs=200 "));
    assertNull(player.track);
    // After the drain the frame count is back at 0 for the next epoch.
    assertEquals(0L, player.audioFrames);
  }

  @Test
  public void aNewEpochDropsTheQueueOfTheOldOne() {
    newPlayer();
    player.write(1, 5, new byte[3200]);
    // Epoch 2 replaces epoch 1, so seq 5 of epoch 1 never plays. The 1600 bytes are 800 frames at
    // 16000 Hz, which is 50 ms.
    player.write(2, 1, new byte[1600]);
    runFor(200);
    // only the second epoch's single chunk (50 ms) played
    assertEquals("drained 1/1", events.get(events.size() - 1));
    assertTrue(logs.toString(), logs.get(0).contains("audioMs=50 "));
  }

  @Test
  public void aStaleDrainDoesNothingAfterAStop() {
    newPlayer();
    player.write(3, 1, new byte[3200]);
    // idle runs only the work due now, so the chunk is written while later work stays queued.
    shadowOf(player.playbackThread.getLooper()).idle();
    // a stop between the end being seen and the drain running
    player.stopCount++;
    runFor(200);
    assertEquals("[written 1]", events.toString());
    // Only the write was reported, and the drain neither called back nor logged.
    assertTrue(logs.isEmpty());
  }

  @Test
  public void aRateChangeRebuildsTheTrackAndRepliesTheOutputWhileASpeedChangeKeepsIt() {
    newPlayer();
    player.write(4, 1, new byte[3200]);
    shadowOf(player.playbackThread.getLooper()).idle();
    android.media.AudioTrack first = player.track;
    assertNotNull(first);
    List<Object> replies = new ArrayList<>();
    MethodChannel.Result result = new MethodChannel.Result() {
      @Override public void success(Object value) { replies.add(value); }
      @Override public void error(String code, String message, Object details) { replies.add(code); }
      @Override public void notImplemented() { replies.add("notImplemented"); }
    };
    // The speed-only task replies null, the first reply.
    new SpeedOnlyTask(player, 1.5f, new DeferredAction(result, 1)).run();
    // Same rate of 16000: only the speed changes to 2.
    new SpeedUpdateTask(player, 16000, 2f, new ResultAdapter(result, 9)).run();
    // same rate: the track stays, only the speed changed
    assertSame(first, player.track);
    assertEquals(2f, player.speed, 0f);
    new SpeedUpdateTask(player, 48000, 1f, new ResultAdapter(result, 9)).run();
    // a track is built for one rate: the next write builds it anew
    assertNull(player.track);
    assertEquals(48000, player.sampleRate);
    // Replies are counted only after the main looper runs the work posted to it.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(3, replies.size());
    assertNull(replies.get(0));
    // The rate-change reply describes the output: implementation, latency (expected -1 here) and
    // an integer sample rate.
    Map<?, ?> output = (Map<?, ?>) replies.get(2);
    assertEquals("AudioTrack", output.get("impl"));
    assertEquals(-1, output.get("outputLatencyMs"));
    assertTrue(output.get("outputSampleRate") instanceof Integer);
  }
}
