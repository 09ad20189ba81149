package audio.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.tencent.callenia.app.DartDriver;
import com.tencent.callenia.app.MainActivity;
import io.flutter.plugin.common.MethodCall;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TtsPcmPluginTest {
  private static final String CHANNEL = "com.tencent.callenia/tts_pcm";

  /** 16-bit little-endian mono samples of a 440 Hz tone at 16 kHz, from sample start on. */
  private static byte[] tone(int start, int samples) {
    byte[] pcm = new byte[samples * 2];
    for (int i = 0; i < samples; i++) {
      short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * (start + i) / 16000.0));
      pcm[2 * i] = (byte) s;
      pcm[2 * i + 1] = (byte) (s >> 8);
    }
    return pcm;
  }

  /** Runs the main looper (the clock moving by stepMs) until Dart's last call of method has args. */
  private static List<MethodCall> await(DartDriver dart, String method, Object args, long stepMs) throws InterruptedException {
    for (int i = 0; i < 300; i++) {
      List<MethodCall> calls = dart.calls(CHANNEL).stream().filter(c -> c.method.equals(method)).toList();
      if (!calls.isEmpty() && (args == null || args.equals(calls.get(calls.size() - 1).arguments))) return calls;
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs));
      Thread.sleep(10);
    }
    throw new AssertionError(method + " " + args + " not received: " + dart.sent);
  }

  @Test
  public void chunksPlayANewerSessionTakesOverAndTheDrainReportsItsLastSeqAndLength() throws Exception {
    DartDriver dart = new DartDriver(Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine());
    // session 1: three chunks of 100 ms, reported written up to seq 3 (onError)
    for (int seq = 1; seq <= 3; seq++) {
      DartDriver.Reply reply = dart.call(CHANNEL, "write", Map.of("sessionId", 1, "seq", seq, "sampleRate", 16000, "pcm", tone((seq - 1) * 1600, 1600)));
      assertTrue(reply.toString(), reply.replied && !reply.isError());
    }
    await(dart, "onError", Map.of("seq", 3), 0);
    // session 2 overtakes before session 1's drain is due: 50 ms more
    dart.call(CHANNEL, "write", Map.of("sessionId", 2, "seq", 1, "pcm", tone(4800, 800)));
    List<MethodCall> events = await(dart, "onEvent", null, 10);
    assertEquals(1, events.size());
    assertEquals(Map.of("seq", 1, "writes", 1), events.get(0).arguments);
    // the drain's log: the frames of session 2 alone, 800 at 16 kHz
    assertTrue(dart.sent.toString(), await(dart, "onLog", null, 0).stream().anyMatch(c ->
        String.valueOf(((Map<?, ?>) c.arguments).get("message")).startsWith("drain sid=1 writes=1 audioMs=50 ")));
    // a write without its bytes or its seq is refused
    assertEquals("INVALID_ARGS", dart.call(CHANNEL, "write", Map.of("sessionId", 3, "seq", 1)).errorCode);
    assertEquals("INVALID_ARGS", dart.call(CHANNEL, "write", Map.of("sessionId", 3, "pcm", new byte[2])).errorCode);
    DartDriver.Reply released = dart.call(CHANNEL, "release", null);
    for (int i = 0; i < 300 && !released.replied; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertEquals("success null", released.toString());
  }
}
