package com.melsatra.insta360micsdk.internal;

import java.util.HashMap;
import java.util.Set;

/** Drops repeated watched notification types that arrive within the window. */
public final class RateLimiter {
    /**
     * Three second window within which a repeat of the same type is dropped.
     */
    public static final long DEFAULT_WINDOW = Fb.h_2.p(3, Fb.d_2.SECONDS);
    public static final Set watchedTypes = hb.i_2.o0(new Integer[]{
            Integer.valueOf(54), Integer.valueOf(55), Integer.valueOf(67)
    });
    public final Set filteredIds = watchedTypes;
    public final long window = DEFAULT_WINDOW;
    public final HashMap lastSeen = new HashMap();

    /**
     * Types outside the watched set always pass; a dropped repeat does not reset the window, so
     * the timer only restarts on delivery.
     */
    public final boolean shouldDeliver(int notifyId) {
        if (!this.filteredIds.contains(Integer.valueOf(notifyId))) {
            return true;
        }
        Fb.l_2 last = (Fb.l_2) this.lastSeen.get(Integer.valueOf(notifyId));
        if (last != null) {
            long elapsed = Fb.m_2.a(((Fb.m_2) last).b);
            if (Fb.b_2.c(elapsed, this.window) < 0) {
                return false;
            }
        }
        this.lastSeen.put(Integer.valueOf(notifyId), new Fb.m_2(Fb.k_2.a()));
        return true;
    }
}
