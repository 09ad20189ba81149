/*
 * Flow collector that hands each emitted byte array to the callback held in the transport's
 * resetGuard, then completes at once with the unit value.
 */
package com.melsatra.insta360micsdk.internal;

import base.UnitValue;
import coroutine.ContinuationHandle;
import flow.ValueCollector;
import functions.UnaryFunction;

public final class ByteFlowCollector implements ValueCollector {
    public final ExternalTransport transport;

    public ByteFlowCollector(ExternalTransport transport) {
        this.transport = transport;
    }

    @Override
    public final Object emit(Object value, ContinuationHandle continuation) {
        byte[] data = (byte[]) value;
        // The callback is read again on every emission, so replacing or clearing it affects the
        // next value. While it is null, incoming data is dropped.
        UnaryFunction callback = (UnaryFunction) this.transport.resetGuard.callback;
        if (callback != null) {
            callback.invoke(data);
        }
        return UnitValue.INSTANCE;
    }
}
