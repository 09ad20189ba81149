/*
 * Checks that GcStatTask compares each sample it takes with the one before it and keeps a bounded
 * history. The helper's sampling method is overridden to pop prepared records from a deque, so
 * each run consumes exactly one record.
 */
package app.monitor2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.tencent.bugly.common.utils.GcInfoStatHelper;
import java.util.ArrayDeque;
import java.util.Deque;
import org.junit.Test;

/** A GC sample marks whether a blocking GC happened since the last one and how long it blocked. */
public class GcStatTaskTest {
    /**
     * Builds a sample with only its time, blocking GC count and blocking GC time set.
     */
    private static GcStatRecord rec(long time, long blockCount, long blockTime) {
        GcStatRecord r = new GcStatRecord();
        r.time = time;
        r.blockGcCount = blockCount;
        r.blockGcTime = blockTime;
        return r;
    }

    @Test
    public void blockingGcBetweenSamples() {
        final Deque<GcStatRecord> readings = new ArrayDeque<>();
        GcInfoStatHelper helper = new GcInfoStatHelper() {
            @Override
            public GcStatRecord b() {
                return readings.poll();
            }
        };
        readings.add(rec(100, 1, 10));
        readings.add(rec(150, 2, 40));
        readings.add(rec(190, 2, 40));
        GcStatTask task = new GcStatTask(helper);
        task.run();
        task.run();
        GcStatRecord second = helper.d;
        // From the first to the second sample the block count goes from 1 to 2, so the flag is 1
        // and the delta is 40 - 10 = 30.
        assertEquals(1L, second.blockFlag);
        assertEquals(30L, second.blockDelta);
        task.run();
        assertEquals(0L, helper.d.blockFlag);
        assertEquals(40L, helper.d.blockDelta);
        // The queue keeps the newest samples: a full queue drops its oldest.
        for (int i = 0; i < 40; i++) {
            readings.add(rec(200 + i, 2, 40));
            task.run();
        }
        // By now 43 samples have been taken, but only 30 are expected to remain, with the newest
        // one last.
        assertEquals(30, helper.c.size());
        assertSame(helper.d, helper.c.toArray()[29]);
    }
}
