/*
 * One hash step, (accumulator + value) * multiplier; for example, (10 + 5) * 31 = 465.
 */
package com.melsatra.insta360micsdk.internal;

public abstract class HashCombiner {
    public static int combineHash(int value, int accumulator, int multiplier) {
        return (accumulator + Integer.hashCode(value)) * multiplier;
    }
}
