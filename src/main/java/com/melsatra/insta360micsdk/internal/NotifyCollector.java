/*
 * Flow collector that hands each emitted value to every callback in the StateHolder's
 * notifyCallbackMap, then completes with Unit without suspending.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.FlowCollector;

public final class NotifyCollector implements FlowCollector {
    public final StateHolder flow;

    public NotifyCollector(StateHolder flow) {
        this.flow = flow;
    }

    @Override
    public Object emit(Object value, Continuation $completion) {
        // Callbacks run in HashMap iteration order, which has no fixed sequence.
        for (Function1 callback : (Iterable<Function1>) flow.notifyCallbackMap.values()) {
            callback.invoke(value);
        }
        return Unit.INSTANCE;
    }
}
