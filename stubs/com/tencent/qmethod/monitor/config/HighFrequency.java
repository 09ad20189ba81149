// Stand-in for the qmethod monitor SDK: how many calls in a window count as high frequency.
package com.tencent.qmethod.monitor.config;

public enum HighFrequency {
    HIGH(60 * 1000L, 10),
    HIGHER(60 * 1000L, 20);

    public final long durationMillis;
    public final int count;

    HighFrequency(long durationMillis, int count) {
        this.durationMillis = durationMillis;
        this.count = count;
    }
}
