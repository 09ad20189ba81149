/*
 * Suppresses repeats of notification ids 54, 55 and 67 that arrive within three seconds, measured
 * with System.nanoTime; all other ids pass.
 */
package com.melsatra.insta360micsdk.internal;

import java.util.HashMap;
import java.util.Set;

/** Drops repeated watched notification types that arrive within the window. */
public final class RateLimiter {
    public static final long DEFAULT_WINDOW = java.util.concurrent.TimeUnit.SECONDS.toNanos(3);
    public static final Set watchedTypes = kotlin.collections.SetsKt.setOf(new Integer[]{
            Integer.valueOf(54), Integer.valueOf(55), Integer.valueOf(67)
    });
    public final Set filteredIds = watchedTypes;
    public final long window = DEFAULT_WINDOW;
    public final HashMap lastSeen = new HashMap();

    public final boolean shouldDeliver(int notifyId) {
        if (!this.filteredIds.contains(Integer.valueOf(notifyId))) {
            return true;
        }
        Long last = (Long) this.lastSeen.get(Integer.valueOf(notifyId));
        // The window runs from the last delivered notice, because dropped ones don't refresh
        // lastSeen. For example, a notice is delivered at 0 s, dropped at 2 s and delivered at 3.5
        // s.
        if (last != null) {
            long elapsed = System.nanoTime() - last;
            if (elapsed < this.window) {
                return false;
            }
        }
        this.lastSeen.put(Integer.valueOf(notifyId), System.nanoTime());
        return true;
    }
}
