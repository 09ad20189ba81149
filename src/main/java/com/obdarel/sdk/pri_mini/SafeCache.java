package com.obdarel.sdk.pri_mini;

/**
 * One cached value with a lifetime: put keeps a value for ttlMillis (-1: for good); get gives it
 * while it is fresh, else null.
 */
public final class SafeCache {
    private Object value;
    private long expiresAt;

    public synchronized void put(long ttlMillis, Object value) {
        this.value = value;
        this.expiresAt = ttlMillis < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + ttlMillis;
    }

    public synchronized Object get() {
        if (value == null || System.currentTimeMillis() > expiresAt) {
            return null;
        }
        return value;
    }
}
