package com.tencent.obdarel.sdk.base;

/**
 * One record of the shared cache file: when it was made and the device id it is for, written as
 * "timestamp:udid".
 */
public final class CacheRecord {
    public final long timestamp;
    public final String udid;

    public CacheRecord(long timestamp, String udid) {
        this.timestamp = timestamp;
        this.udid = udid;
    }

    @Override
    public String toString() {
        return timestamp + ":" + udid;
    }
}
