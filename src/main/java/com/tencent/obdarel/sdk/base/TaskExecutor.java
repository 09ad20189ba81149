/*
 * Holds one static executor whose tasks run one at a time, in submission order, on a single
 * thread.
 */
package com.tencent.obdarel.sdk.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's shared background executor (one daemon thread).
 */
public final class TaskExecutor {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "obdarel-task");
        // Daemon, so it never keeps the JVM alive.
        t.setDaemon(true);
        return t;
    });

    private TaskExecutor() {
    }
}
