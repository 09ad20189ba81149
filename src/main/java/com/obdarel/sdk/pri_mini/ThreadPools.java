/*
 * Shared executors: a fixed pool of five threads and an unbounded cached pool, both created at
 * class initialization.
 */
package com.obdarel.sdk.pri_mini;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ThreadPools {
    public static final ExecutorService fixedPool = Executors.newFixedThreadPool(5);
    public static final ExecutorService cachedPool = Executors.newCachedThreadPool();
}
