/*
 * Holds version 0 and one hour as 3600000 milliseconds; the static block computes four hours and
 * keeps nothing.
 */
package com.obdarel.sdk.pri_mini;

import java.util.concurrent.TimeUnit;

public abstract class TimeConstants {
    public static final int defaultVersion = 0;
    public static final long hourMillis = TimeUnit.HOURS.toMillis(1);

    static {
        TimeUnit.HOURS.toMillis(4);
    }
}
