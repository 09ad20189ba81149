package app.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MemoryCheckerTest {

  private static void awaitRefresh(MemoryChecker checker, long after) throws InterruptedException {
    for (int i = 0; i < 200 && checker.lastRefreshTime <= after; i++) {
      Thread.sleep(10);
    }
  }

  @Test
  public void theHeapIsCheckedAtStartThenOnlyEvery512CallsAndTenSeconds() throws Exception {
    MemoryChecker checker = new MemoryChecker();
    awaitRefresh(checker, 0);
    assertTrue(checker.lastRefreshTime > 0);
    assertFalse(checker.disabled);

    // within ten seconds of the last check the count goes on past 512 without a new check
    for (int i = 0; i < 600; i++) {
      assertFalse(checker.tryRefresh());
    }
    assertEquals(600, checker.callCount.get());

    // once ten seconds have passed the next call posts the check and starts counting anew
    checker.lastRefreshTime = 1;
    assertFalse(checker.tryRefresh());
    assertEquals(0, checker.callCount.get());
    awaitRefresh(checker, 1);
    assertTrue(checker.lastRefreshTime > 1);

    // a disabled checker only answers that it is disabled
    checker.disabled = true;
    assertTrue(checker.tryRefresh());
    assertEquals(0, checker.callCount.get());
  }
}
