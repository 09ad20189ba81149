/*
 * Raises any value below 10 to 10: 4 becomes 10, and 25 stays 25.
 */
package com.melsatra.insta360micsdk.internal;

public abstract class LimitUtils {
    public static final int clampToMinimum(int i) {
        return i < 10 ? 10 : i;
    }
}
