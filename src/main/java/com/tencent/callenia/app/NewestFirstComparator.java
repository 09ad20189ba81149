/*
 * Passes the last-modified times to compareValues in reverse, so times 200 and 100 sort the 200
 * file first; equal times compare as 0.
 */
package com.tencent.callenia.app;

import java.io.File;
import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/** 按最后修改时间倒序比较文件，最新的在前。 */
public final class NewestFirstComparator implements Comparator {

    @Override
    public int compare(Object first, Object second) {
        File a = (File) first;
        File b = (File) second;
        return ComparisonsKt.compareValues(b.lastModified(), a.lastModified());
    }
}
