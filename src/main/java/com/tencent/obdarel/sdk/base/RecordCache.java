package com.tencent.obdarel.sdk.base;

import java.util.HashMap;

/**
 * The report points kept per report id (the hash of a record's device id), and the lock the
 * cache file is written under.
 */
public final class RecordCache {
    public static final HashMap cache = new HashMap();
    public static final Object cacheLock = new Object();

    private RecordCache() {
    }
}
