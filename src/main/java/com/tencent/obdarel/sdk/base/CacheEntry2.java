/*
 * Synchronized single-value slot that keeps a value, the time it was stored and a time-to-live in
 * milliseconds. getValue clears the slot and returns null once the value has expired.
 */
package com.tencent.obdarel.sdk.base;

public final class CacheEntry2 {

    // A negative ttl never expires; a ttl of zero expires at once.
    public long ttl;
    public Object value;
    public long timestamp;

    public final synchronized Object getValue() {
        if (this.value == null) {
            return null;
        }
        long j = this.ttl;
        if (j < 0) {
            return this.value;
        }
        // Age is measured as an absolute difference, so a clock moved backwards still counts as
        // elapsed time; with ttl 60000 and timestamp 1000 the value is returned up to time 61000
        // and dropped after that.
        if (j == 0) {
            this.value = null;
            return null;
        } else if (Math.abs(System.currentTimeMillis() - this.timestamp) <= this.ttl) {
            return this.value;
        } else {
            this.value = null;
            return null;
        }
    }

    /**
     * A null value is ignored, so any previous value keeps its timestamp and ttl.
     */
    public final synchronized void put(long j, Object obj) {
        if (obj == null) {
            return;
        }
        this.value = obj;
        this.timestamp = System.currentTimeMillis();
        this.ttl = j;
    }
}
