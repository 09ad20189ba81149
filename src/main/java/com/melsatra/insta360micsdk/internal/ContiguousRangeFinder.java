/*
 * Finds gaps among the indices an implementation reports as accepted, using only isAccepted;
 * setActive is left to implementers.
 */
package com.melsatra.insta360micsdk.internal;

public interface ContiguousRangeFinder {
    /** Returns the first run of non-accepted indices in [from, endExclusive), or null. */
    default kotlin.ranges.IntRange findContiguousRange(int from, int endExclusive) {
        int s = from;
        if (s < 0) {
            s = 0;
        }
        while (s < endExclusive && isAccepted(s)) {
            s++;
        }
        if (s >= endExclusive) {
            return null;
        }
        int e = s;
        while (e < endExclusive && !isAccepted(e)) {
            e++;
        }
        // Example: with accepted {0, 1, 4}, from -2 and end 6, from clamps to 0, s stops at 2 and
        // e stops at 4, giving 2..3.
        return kotlin.ranges.RangesKt.until(s, e);
    }

    void setActive(boolean active);

    boolean isAccepted(int index);
}
