/*
 * Checks four bodies of Serializer one at a time. toBundleBytes output is decoded back by Media3's
 * CueDecoder, and enter places DateTimeParseException nodes after DateTimeParseException.head by
 * remaining time, with the expired one cancelled. unzipFileAtPath returns 0 or -1, and onLoadError
 * refuses retries. The watchdog test uses the class-wide lock and list, so its nodes share that
 * state with every other user of them.
 */
package app.launch2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import androidx.media3.common.text.Cue;
import androidx.media3.exoplayer.upstream.Loader;
import androidx.media3.extractor.text.CueDecoder;
import androidx.media3.extractor.text.CuesWithTiming;
import app.bytes.DateTimeParseException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Serializer's merged bodies: the cue encoding, the timeout watchdog, the unzip host call, the load policy. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SerializerTest {
  @Test
  public void cuesAreEncodedAsMedia3sCueDecoderReadsThem() {
    Cue cue = new Cue.Builder().setText("hello").setLine(2f, Cue.LINE_TYPE_NUMBER).build();
    // 1500 is passed as the duration and must return as durationUs.
    byte[] bytes = Serializer.toBundleBytes(1500L, Arrays.asList(cue));

    CuesWithTiming decoded = new CueDecoder().decode(0L, bytes, 0, bytes.length);
    assertEquals(1500L, decoded.durationUs);
    assertEquals("hello", decoded.cues.get(0).text.toString());
    // The numeric line set with LINE_TYPE_NUMBER survives the round trip.
    assertEquals(2f, decoded.cues.get(0).line, 0f);
  }

  @Test
  public void theWatchdogKeepsNodesByRemainingTimeAndCancelsTheExpiredOne() throws Exception {
    CountDownLatch cancelled = new CountDownLatch(1);
    DateTimeParseException late = new DateTimeParseException();
    // Overrides cancelSocket to release the latch, so the test can wait for the cancellation.
    DateTimeParseException soon = new DateTimeParseException() {
      @Override
      public void cancelSocket() {
        cancelled.countDown();
      }
    };
    // The lock is held while both nodes are entered and the order checked, so the 20 ms node
    // cannot be cancelled and unlinked before the assertions.
    DateTimeParseException.lock.lock();
    try {
      Serializer.enter(late, TimeUnit.SECONDS.toNanos(30), false);
      // Entered after the 30 s node yet placed first, which shows the list is ordered by remaining
      // time, not by insertion.
      Serializer.enter(soon, TimeUnit.MILLISECONDS.toNanos(20), false);
      assertSame(soon, DateTimeParseException.head.next);
      assertSame(late, soon.next);
    } finally {
      DateTimeParseException.lock.unlock();
    }
    // Waits up to five seconds for the watchdog to cancel the 20 ms node once it expires.
    assertTrue(cancelled.await(5, TimeUnit.SECONDS));
    // After cancellation the node's state reads 2, and the 30 s node is first again.
    assertEquals(2, soon.state);
    assertSame(late, DateTimeParseException.head.next);
  }

  @Test(expected = AssertionError.class)
  public void aNodeWithNeitherTimeoutNorDeadlineIsRefused() {
    // A zero timeout with no deadline is refused with an AssertionError.
    Serializer.enter(new DateTimeParseException(), 0L, false);
  }

  @Test
  public void unzipFileAtPathAnswersZeroWhenUnpackedAndMinusOneWhenNot() throws IOException {
    File dir = Files.createTempDirectory("unzip").toFile();
    File zip = new File(dir, "a.zip");
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
      out.putNextEntry(new ZipEntry("res/config.json"));
      out.write("{}".getBytes());
    }
    Serializer serializer = new Serializer();
    File target = new File(dir, "out");
    // Returns 0 after unpacking, with the entry written under the target directory.
    assertEquals(0, serializer.unzipFileAtPath(zip.getPath(), target.getPath(), true, ""));
    assertEquals("{}", new String(Files.readAllBytes(new File(target, "res/config.json").toPath())));
    // A missing zip gives -1.
    assertEquals(-1, serializer.unzipFileAtPath(new File(dir, "missing.zip").getPath(), target.getPath(), true, ""));
  }

  @Test
  public void failedLoadsAreNeverRetried() {
    Loader.LoadErrorAction action = new Serializer().onLoadError(
        new app.loading.TouchDispatcher() {
          @Override public void cancelLoad() {}
          @Override public void load() {}
        }, 0L, 0L, new IOException("x"), 3);
    // Even with an error count of 3 the answer is DONT_RETRY.
    assertSame(Loader.DONT_RETRY, action);
  }
}
