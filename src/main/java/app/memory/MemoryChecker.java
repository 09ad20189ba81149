/*
 * Throttles memory-info refreshes. A lazily created singleton posts a TaskRunnable with code 10 to
 * Logger2's handler when it is constructed. tryRefresh re-posts it only after enough calls and
 * enough elapsed time, unless disabled is set.
 */
package app.memory;

import app.task.TaskRunnable;

import java.util.concurrent.atomic.AtomicInteger;

public final class MemoryChecker {
    public static volatile MemoryChecker instance;

    public boolean disabled = false;
    public long lastRefreshTime;
    public final AtomicInteger callCount = new AtomicInteger(0);

    private static final int K_CHECK_EVERY_N_CALLS   = 512;
    private static final long K_REFRESH_INTERVAL_MS  = 10_000L;

    /**
     * Uses double-checked locking, and the volatile field makes the constructed instance visible
     * to other threads.
     */
    public static MemoryChecker getInstance() {
        if (instance == null) {
            synchronized (MemoryChecker.class) {
                if (instance == null) {
                    instance = new MemoryChecker();
                }
            }
        }
        return instance;
    }

    public MemoryChecker() {
        long t0 = System.currentTimeMillis();

        synchronized (this) {
            Logger2.getHandler().post(new TaskRunnable(this, 10));
        }

        long elapsed = System.currentTimeMillis() - t0;
        Logger2.log("MemoryChecker", "Time taken to fetch memory info: " + elapsed + " ms");
    }

    // Re-posts the memory fetch only after enough calls and enough time since the last refresh.
    public final boolean tryRefresh() {
        long now = System.currentTimeMillis();
        // Example: at the 512th call, if lastRefreshTime was 4000 ms ago, nothing is posted and
        // the count keeps rising. The first later call made once 10000 ms have passed posts the
        // fetch and resets the count.
        if (!disabled && callCount.incrementAndGet() >= K_CHECK_EVERY_N_CALLS && now - lastRefreshTime >= K_REFRESH_INTERVAL_MS) {
            synchronized (this) {
                Logger2.getHandler().post(new TaskRunnable(this, 10));
            }
            callCount.set(0);
        }
        return disabled;
    }
}
