/*
 * Process-wide statics: a weak-keyed instance map and an initialization flag starting false.
 */
package com.obdarel.sdk.pri_mini;

import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class CacheHolder {
    public static final WeakHashMap instances = new WeakHashMap();
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
}
