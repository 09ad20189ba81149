/*
 * Holds at most capacity items in insertion order and evicts the oldest when full; iteration runs
 * from oldest to newest.
 */
package com.tencent.obdarel.sdk.base;

import java.util.Iterator;
import java.util.LinkedList;

public final class BoundedQueue implements Iterable {

    public final int capacity;
    public final LinkedList items = new LinkedList();

    public BoundedQueue(int capacity) {
        this.capacity = capacity;
    }

    public final void add(Object item) {
        // drop the oldest entry once the capacity is reached
        if (this.items.size() >= this.capacity) {
            // Only one item is removed per add, so a capacity of 0 still keeps the newest item.
            this.items.poll();
        }
        this.items.offer(item);
    }

    @Override
    public final Iterator iterator() {
        return this.items.iterator();
    }
}
