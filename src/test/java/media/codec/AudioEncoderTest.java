/*
 * Checks AudioEncoder against a fake container that logs each call into written, and a listener
 * that collects streamed chunks. A path of "stream" makes the container report direct output, so
 * chunks go to the listener as the bytes from toBytes. Any other path sends them to
 * writeSampleData on the track index that addTrack returned. Timestamps follow the frames already
 * encoded: the byte count divided by the 4-byte frame size, at 48000 frames a second.
 */
package media.codec;

import static org.junit.Assert.assertEquals;

import android.media.MediaCodec;
import android.media.MediaFormat;
import app.listener.InterruptionRecorder;
import app.record.RecordingSession;
import app.source.DataSource;
import app.util3.OrientationUtils;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The pass-through encoder: track before start, each chunk stamped with the frames before it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AudioEncoderTest {
  /**
   * Ordered log of container calls: "track", "start" and "stop", plus "track:size@timeUs" for each
   * written sample.
   */
  private final List<String> written = new ArrayList<>();
  /**
   * Chunks the listener received; only a direct-output container fills it.
   */
  private final List<byte[]> streamed = new ArrayList<>();

  /** A container at a path ("stream" writes directly); records what the encoder does with it. */
  private final class Formats extends OrientationUtils {
    @Override
    public DataSource openDataSource(String path) {
      // Only the exact path "stream" gives direct output.
      boolean direct = path.equals("stream");
      return new DataSource() {
        // The 3 returned here is the track number that prefixes every sample entry in written.
        @Override public int addTrack(MediaFormat format) { written.add("track"); return 3; }
        @Override public void start() { written.add("start"); }
        @Override public void stop() { written.add("stop"); }
        @Override public boolean isDirectOutput() { return direct; }
        @Override public byte[] toBytes(ByteBuffer buffer, MediaCodec.BufferInfo info) {
          // One byte longer than the chunk, with the timestamp in milliseconds in front, so a test
          // can read both size and stamp back; the cast keeps only the low eight bits.
          byte[] out = new byte[info.size + 1];
          out[0] = (byte) (info.presentationTimeUs / 1000);
          return out;
        }
        @Override public void writeSampleData(int track, ByteBuffer buffer, MediaCodec.BufferInfo info) {
          written.add(track + ":" + info.size + "@" + info.presentationTimeUs);
        }
      };
    }

    // the full OrientationUtils.kt declares these abstract too
    public MediaFormat createMediaFormat(RecordingSession session) { return format(); }
    public boolean isCustomEncoderEnabled() { return true; }
    public String getMimeType() { return MediaFormat.MIMETYPE_AUDIO_RAW; }
  }

  private static MediaFormat format() {
    MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, 48000, 2);
    // 4 bytes per frame: 4096 bytes are 1024 frames, and 192000 bytes are 48000 frames, one second
    // at 48000 Hz.
    format.setInteger("x-frame-size-in-bytes", 4);
    return format;
  }

  private AudioEncoder encoder(String path) {
    // The method reference puts every streamed chunk into streamed.
    InterruptionRecorder listener = streamed::add;
    return new AudioEncoder(new RecordingSession(path, 128000, 48000, 2), new Formats(), format(), listener);
  }

  @Test
  public void aFileGetsTheTrackFirstAndChunksStampedByTheFramesBeforeThem() {
    AudioEncoder encoder = encoder("/tmp/a.wav");
    encoder.encodeFrame(new byte[4096]); // before start: dropped
    encoder.start();
    // A second start adds no second "track" or "start" entry, as the expected log shows.
    encoder.start();
    encoder.encodeFrame(new byte[4096]); // 1024 frames
    // Stamped for the 1024 frames before it: 1024 × 1000000 / 48000 = 21333 µs, fraction dropped.
    encoder.encodeFrame(new byte[192000]); // 48000 frames
    // Stamped after 1024 + 48000 = 49024 frames: 1021333 µs.
    encoder.encodeFrame(new byte[8]);
    encoder.stop();
    // The repeated stop logs "stop" only once.
    encoder.stop();
    assertEquals(List.of("track", "start", "3:4096@0", "3:192000@21333", "3:8@1021333", "stop"), written);
    // A file path never reaches the listener.
    assertEquals(0, streamed.size());
  }

  @Test
  public void aStreamHandsEachChunkToTheListener() {
    AudioEncoder encoder = encoder("stream");
    encoder.start();
    encoder.encodeFrame(new byte[192000]);
    encoder.encodeFrame(new byte[4]);
    // Direct output still adds the track and starts the container, but writes no samples.
    assertEquals(List.of("track", "start"), written);
    assertEquals(2, streamed.size());
    // 192000 bytes plus the one-byte stamp from toBytes.
    assertEquals(192001, streamed.get(0).length);
    // the second chunk starts after 48000 frames: 1 s, 1000 ms
    assertEquals(5, streamed.get(1).length);
    // 1000000 µs / 1000 = 1000 ms, cut to one byte by the same cast as in toBytes.
    assertEquals((byte) 1000, streamed.get(1)[0]);
  }
}
