/*
 * Wraps a target object so that get resolves it on demand through Lazy.resolve. The three-argument
 * constructor keeps only the source object as that target.
 */
package com.tencent.qmethod.protection.api;

import callbacks.ValueCallback;

import keepalive.KeepAliveEvent;
import keepalive.KeepAliveSource;

public final class LazySupplier implements Supplier, ValueCallback {
    public final Object target;

    public LazySupplier(Object target) {
        this.target = target;
    }

    public LazySupplier(KeepAliveSource owner, Object _source, long _timeoutMillis) {
        this.target = _source;
    }

    @Override
    public Object get() {
        return Lazy.resolve(target);
    }

    @Override
    public void invoke(Object value) {
        KeepAliveEvent event = (KeepAliveEvent) value;
    }
}
