/*
 * Orders Integer keys ascending by returning a minus b, so 1 versus 2 gives -1 and sorts 1 first.
 */
package com.obdarel.sdk.pri_mini;

import java.util.Comparator;

public final class AscendingIntComparator implements Comparator<Integer> {
    @Override
    public final int compare(Integer a, Integer b) {
        return a - b;
    }
}
