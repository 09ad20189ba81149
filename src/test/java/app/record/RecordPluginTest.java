package app.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.tencent.callenia.app.DartDriver;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The recorder channel (ErrorReporter kind 10): create, start, stop, dispose. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordPluginTest {
  private static final String CHANNEL = "com.tencent.callenia/record";
  private Application app;
  private DartDriver dart;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    FlutterEngine engine = new FlutterEngine(app);
    GeneratedPluginRegistrant.registerWith(engine);
    dart = new DartDriver(engine);
  }

  @Test
  public void recordsAWavFileAndReportsItsStates() throws Exception {
    File wav = new File(app.getCacheDir(), "take1.wav");
    assertFalse(dart.call(CHANNEL, "create", Map.of("recorderId", "r1")).isError());
    dart.listen("com.tencent.callenia/record/events/r1", null);
    assertFalse(dart.call(CHANNEL, "start", Map.of("recorderId", "r1", "path", wav.getPath(),
        "encoder", "wav", "sampleRate", 16000, "numChannels", 1)).isError());
    assertEquals(true, dart.call(CHANNEL, "isRecording", Map.of("recorderId", "r1")).value);
    assertEquals(wav.getPath(), dart.call(CHANNEL, "stop", Map.of("recorderId", "r1")).value);
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(List.of(1, 2), dart.events("com.tencent.callenia/record/events/r1"));
    try (RandomAccessFile file = new RandomAccessFile(wav, "r")) {
      byte[] riff = new byte[4];
      file.readFully(riff);
      assertEquals("RIFF", new String(riff, "US-ASCII"));
      assertTrue(file.length() >= 44);
    }
    assertFalse(dart.call(CHANNEL, "dispose", Map.of("recorderId", "r1")).isError());
    DartDriver.Reply gone = dart.call(CHANNEL, "isRecording", Map.of("recorderId", "r1"));
    assertEquals("Recorder has not yet been created or has already been disposed.", gone.errorMessage);
  }

  @Test
  public void callsNeedARecorderIdAndKnownEncoders() {
    assertEquals("Call missing mandatory parameter recorderId.", dart.call(CHANNEL, "start", Map.of()).errorMessage);
    dart.call(CHANNEL, "create", Map.of("recorderId", "r2"));
    assertEquals(true, dart.call(CHANNEL, "isEncoderSupported", Map.of("recorderId", "r2", "encoder", "pcm16bits")).value);
    assertEquals(false, dart.call(CHANNEL, "isEncoderSupported", Map.of("recorderId", "r2", "encoder", "vorbis")).value);
    assertEquals(false, dart.call(CHANNEL, "isPaused", Map.of("recorderId", "r2")).value);
  }

  @Test
  public void streamingWithTheLegacyRecorderIsAnsweredWithAnError() {
    dart.call(CHANNEL, "create", Map.of("recorderId", "r3"));
    DartDriver.Reply reply = dart.call(CHANNEL, "startStream", Map.of("recorderId", "r3",
        "encoder", "pcm16bits", "useLegacy", true));
    assertEquals("Cannot stream audio while using the legacy recorder", reply.errorMessage);
  }
}
