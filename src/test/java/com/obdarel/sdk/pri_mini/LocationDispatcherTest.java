/*
 * Checks how LocationDispatcher.dispatch sorts LocationKey entries into SharedState's primary and
 * secondary pools. Kind-1 entries that come too soon after the previous dispatch are dropped,
 * judged by the record timestamp.
 */
package com.obdarel.sdk.pri_mini;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LocationDispatcherTest {

  private static LocationRecord at(long timestamp) {
    LocationRecord record = new LocationRecord();
    record.timestamp = timestamp;
    return record;
  }

  @Test
  public void recordsCloserThanASecondToTheLastDispatchAreDropped() {
    // Both pools are cleared under the primary pool's lock, so entries left by other tests do not
    // count.
    synchronized (SharedState.primaryPool) {
      SharedState.primaryPool.items.clear();
      SharedState.secondaryPool.items.clear();
    }
    long now = System.currentTimeMillis();
    // Setting idCounter five seconds back lets the first record, stamped now, pass as far enough
    // from the previous dispatch.
    SharedState.idCounter = now - 5000;
    LocationDispatcher.dispatch(new LocationKey("a", 1, at(now)));
    // The last dispatch time is now about "now": a record 500 ms later is dropped.
    LocationDispatcher.dispatch(new LocationKey("b", 1, at(System.currentTimeMillis() + 500)));
    // A kind-1 key with no record is not added to the primary pool.
    LocationDispatcher.dispatch(new LocationKey("c", 1, null));
    // Kinds 2 and 3 always go to the secondary pool.
    LocationDispatcher.dispatch(new LocationKey("d", 2, null));
    assertEquals(1, SharedState.primaryPool.items.size());
    assertEquals("a", ((LocationKey) SharedState.primaryPool.items.get(0)).key);
    assertEquals(1, SharedState.secondaryPool.items.size());
  }
}
