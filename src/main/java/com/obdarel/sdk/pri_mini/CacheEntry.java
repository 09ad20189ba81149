/*
 * Immutable holder pairing a string key and value with a long expiry time.
 */
package com.obdarel.sdk.pri_mini;

public final class CacheEntry {
    public final long expireTime;
    public final String key;
    public final String value;

    public CacheEntry(long expireTime, String key, String value) {
        this.key = key;
        this.value = value;
        this.expireTime = expireTime;
    }
}
