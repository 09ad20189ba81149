/*
 * Forwards three ints to an external static method and returns its result unchanged.
 */
package com.melsatra.insta360micsdk.internal;

public abstract class BitPacker {
    public static int pack(int first, int second, int third) {
        return com.huawei.hms.adapter.a_2.a(first, second, third);
    }
}
