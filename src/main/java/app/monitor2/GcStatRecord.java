/*
 * A mutable record of garbage-collection counts, times, heap sizes and histograms that can be
 * turned into JSON. toJson rejects inconsistent totals and reports the sizes divided by 1024.
 */
package app.monitor2;

import org.json.JSONObject;

public final class GcStatRecord {
    public long count;
    public long time;
    public long blockGcCount;
    public long blockGcTime;

    public long allocSize;
    public long heapSize;
    public long freeSize;

    public String histogram;
    public String blockHistogram;

    public long gcTimeStamp;

    /**
     * GcStatTask sets blockFlag and blockDelta, and toJson does not output them.
     */
    public long blockFlag;
    public long blockDelta;

    public GcStatRecord() {
    }

    public JSONObject toJson() {
        // A negative total, or a blocking count or time larger than its total, gives null; for
        // example, count 3 with blockGcCount 5 is rejected.
        if (count < 0 || count < blockGcCount || time < 0 || time < blockGcTime) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("count", count);
            json.put("time", time);
            json.put("block_gc_count", blockGcCount);
            json.put("block_gc_time", blockGcTime);
            // Integer division means 1536 becomes 1 and any size under 1024 becomes 0.
            json.put("alloc_size", allocSize / 1024);
            json.put("heap_size", heapSize / 1024);
            json.put("free_size", freeSize / 1024);
            json.put("histogram", histogram);
            json.put("block_histogram", blockHistogram);
            json.put("gc_time_stamp", gcTimeStamp);
            return json;
        } catch (Throwable ignored) {
            return null;
        }
    }
}
