/*
 * Adapter whose emit passes each value and its continuation unchanged to the wrapped collector's
 * j, returning what j returns.
 */
package com.melsatra.insta360micsdk.internal;

public final class ForwardingCollector implements Mb.j_2 {
    public final Lb.k_2 collector;

    public ForwardingCollector(Lb.k_2 collector) {
        this.collector = collector;
    }

    @Override
    public final Object emit(Object value, kb.c_2 continuation) {
        return this.collector.j(value, continuation);
    }
}
