// Stand-in for the qmethod monitor SDK: how long a cached privacy value stays valid.
package com.tencent.qmethod.monitor.config;

public final class CacheTime {
    public final long millis;

    public CacheTime(long millis) {
        this.millis = millis;
    }
}
