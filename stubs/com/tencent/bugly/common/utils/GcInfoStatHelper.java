// Stand-in for Bugly's GC statistics helper (Tencent's, not served): b() reads the runtime's GC
// counters (Debug.getRuntimeStat) and heap sizes into a GcStatRecord; c holds the recent records
// (bounded), d the last one.
package com.tencent.bugly.common.utils;

import android.os.Debug;
import app.monitor2.GcStatRecord;
import java.util.concurrent.ArrayBlockingQueue;

public class GcInfoStatHelper {
    public final ArrayBlockingQueue<GcStatRecord> c = new ArrayBlockingQueue<>(30);
    public volatile GcStatRecord d;

    private static long stat(String name) {
        try {
            String v = Debug.getRuntimeStat(name);
            return v == null ? 0L : Long.parseLong(v);
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    public GcStatRecord b() {
        GcStatRecord r = new GcStatRecord();
        r.count = stat("art.gc.gc-count");
        r.time = stat("art.gc.gc-time");
        r.blockGcCount = stat("art.gc.blocking-gc-count");
        r.blockGcTime = stat("art.gc.blocking-gc-time");
        r.allocSize = stat("art.gc.bytes-allocated");
        Runtime rt = Runtime.getRuntime();
        r.heapSize = rt.totalMemory();
        r.freeSize = rt.freeMemory();
        r.histogram = Debug.getRuntimeStat("art.gc.gc-count-rate-histogram");
        r.blockHistogram = Debug.getRuntimeStat("art.gc.blocking-gc-count-rate-histogram");
        return r;
    }
}
