/*
 * Orders any two QueueEntry objects by timestamp with Long.compare, which cannot overflow; other
 * objects throw ClassCastException.
 */
package com.tencent.obdarel.sdk.base;

import java.util.Comparator;

/**
 * Orders queue entries (QueueEntry) oldest first.
 */
public final class TimestampComparator implements Comparator<Object> {
    @Override
    public int compare(Object a, Object b) {
        return Long.compare(((QueueEntry) a).timestamp, ((QueueEntry) b).timestamp);
    }
}
