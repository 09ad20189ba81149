/*
 * Orders boxed Integer values in ascending order through a raw Comparator.
 */
package com.tencent.obdarel.sdk.base;

import java.util.Comparator;

public final class IntegerComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        // Unboxing makes a null argument throw NullPointerException, and a non-Integer throws
        // ClassCastException.
        return Integer.compare((Integer) o1, (Integer) o2);
    }
}
