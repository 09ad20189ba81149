package com.tencent.obdarel.sdk.base;

/**
 * The two queues of recent report entries that the device record lists (extra, then main; lock
 * them in that order).
 */
public final class CacheWriterHolder {
    public static final BoundedQueue extraQueue = new BoundedQueue(3);
    public static final BoundedQueue mainQueue = new BoundedQueue(3);

    private CacheWriterHolder() {
    }
}
