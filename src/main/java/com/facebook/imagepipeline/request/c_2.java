/*
 * Ranks four request levels by their numeric value, and a picks the higher of two.
 */
package com.facebook.imagepipeline.request;

/**
 * 请求级别，包含【完整获取、磁盘缓存、编码内存缓存、位图内存缓存】
 * <p>
 * 提供比较方法，返回数值较大的级别。
 */
public enum c_2 {
    FULL_FETCH(1),
    DISK_CACHE(2),
    ENCODED_MEMORY_CACHE(3),
    BITMAP_MEMORY_CACHE(4);

    private int mValue;

    /**
     * Ties return value1. For example, a(DISK_CACHE, FULL_FETCH) gives DISK_CACHE because 2 > 1.
     */
    public static c_2 a(c_2 value0, c_2 value1) {
        return (value0.mValue > value1.mValue) ? value0 : value1;
    }

    c_2(int value) {
        mValue = value;
    }

    public final int b() {
        return mValue;
    }
}
