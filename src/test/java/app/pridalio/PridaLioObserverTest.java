/*
 * Checks that PridaLioObserver takes its state from the process's own oom_score_adj file, that a
 * modify event on that file makes it read the file again and tell every listener in
 * ListenerRegistry, and what classify returns for sample scores. The expected state is computed
 * from the same /proc file that the observer reads, so the test holds whatever score the host
 * process has.
 */
package app.pridalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.FileObserver;
import app.state.ListenerRegistry;
import app.state.StateChangeListener;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PridaLioObserverTest {

  private static int expectedState() throws Exception {
    // Robolectric runs on the host JVM, so this reads the test process's own score from the Linux
    // /proc file.
    String line = new String(Files.readAllBytes(new File("/proc/self/oom_score_adj").toPath())).trim();
    // Integer.MIN_VALUE in the second slot leaves only the file's score to decide the expected
    // state.
    return PridaLioObserver.classify(Integer.parseInt(line), Integer.MIN_VALUE);
  }

  @After
  public void clearListeners() {
    // The registry is static, so a listener added by one test would otherwise still be called in
    // the next; it is cleared under the same lock used to add to it.
    synchronized (ListenerRegistry.listeners) {
      ListenerRegistry.listeners.clear();
    }
  }

  @Test
  public void stateComesFromTheProcessOomScore() throws Exception {
    PridaLioObserver observer = new PridaLioObserver();
    observer.attach(RuntimeEnvironment.getApplication());
    assertEquals(expectedState(), observer.getState());
  }

  @Test
  public void anOomFileChangeReReadsAndTellsTheListeners() throws Exception {
    PridaLioObserver observer = new PridaLioObserver();
    CountDownLatch told = new CountDownLatch(1);
    AtomicInteger state = new AtomicInteger(-1);
    AtomicReference<StateObserver> from = new AtomicReference<>();
    StateChangeListener listener = (s, o) -> {
      state.set(s);
      from.set(o);
      told.countDown();
    };
    synchronized (ListenerRegistry.listeners) {
      ListenerRegistry.listeners.add(listener);
    }
    // onEvent is called directly with MODIFY, instead of waiting for the file to actually change.
    new FileWatcherByFile(observer, "oom_score_adj", new File("/proc/self/oom_score_adj"))
        .onEvent(FileObserver.MODIFY, null);
    // The listener may be called on another thread, so the test waits up to 5 seconds on the latch
    // before reading the atomics.
    assertTrue(told.await(5, TimeUnit.SECONDS));
    assertEquals(expectedState(), state.get());
    assertSame(observer, from.get());
  }

  @Test
  public void oomScoreAdjIsPreferredAndThresholdIs100() {
    // The first score decides whenever it is present: 100 gives 1 even though the second score is
    // 900, and 101 gives 2.
    assertEquals(1, PridaLioObserver.classify(100, 900));
    assertEquals(2, PridaLioObserver.classify(101, 0));
    // Integer.MIN_VALUE marks a score as absent: with the first one absent, the second decides,
    // and with both absent the result is 0.
    assertEquals(1, PridaLioObserver.classify(Integer.MIN_VALUE, 5));
    assertEquals(0, PridaLioObserver.classify(Integer.MIN_VALUE, Integer.MIN_VALUE));
  }
}
