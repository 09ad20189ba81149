package com.obdarel.sdk.pri_mini;

import java.util.Comparator;

/**
 * Ascending order by Integer value, without overflow for operands far apart.
 */
public final class AscendingIntComparator implements Comparator<Integer> {
    @Override
    public final int compare(Integer a, Integer b) {
        // A null argument throws NullPointerException on unboxing.
        return Integer.compare(a, b);
    }
}
