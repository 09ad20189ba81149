/*
 * Checks that DeviceInfoCollector.collectDeviceInfo builds one report-point string from the static
 * CacheWriterHolder queues, mainQueue and extraQueue, taken together. It also checks that the
 * returned map holds the package name at key 15 and a non-empty string at key 10.
 */
package com.tencent.obdarel.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceInfoCollectorTest {

  @Test
  public void reportPointsListTheLastThreeEntriesWithTrimmedCoordinates() {
    Application app = RuntimeEnvironment.getApplication();
    // Both queues are static and outlive a single test, so they are emptied first; otherwise
    // entries left by earlier tests would change the expected string.
    synchronized (CacheWriterHolder.extraQueue) {
      CacheWriterHolder.extraQueue.items.clear();
      CacheWriterHolder.mainQueue.items.clear();
    }
    // The entries carry times 1 to 4 spread across both queues, so the collector must merge them
    // by time rather than by queue.
    CacheWriterHolder.mainQueue.add(new QueueEntry(1, new ReportEntry("old", 1, List.of())));
    // The coordinates come out shortened: 116.40000 becomes 116.4, 40.0 becomes 40 and -0.123456
    // rounds to -0.12346.
    CacheWriterHolder.extraQueue.add(new QueueEntry(4, new ReportEntry("pay", 7,
        List.of(new ReportPoint(3, 39.9, 116.40000), new ReportPoint(4, 40.0, -0.123456)))));
    CacheWriterHolder.mainQueue.add(new QueueEntry(2, null));
    CacheWriterHolder.mainQueue.add(new QueueEntry(3, new ReportEntry("login", 2, null)));

    HashMap info = DeviceInfoCollector.collectDeviceInfo(app);
    // Oldest dropped (only the last three by time), an entry without a report skipped.
    assertEquals("login:2:&pay:7:3,39.9,116.4;4,40,-0.12346", info.get(49));
    assertEquals(app.getPackageName(), info.get(15));
    assertFalse(((String) info.get(10)).isEmpty());
  }
}
