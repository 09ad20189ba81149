/*
 * Observable value holder. setValue stores a value and emits it on a shared flow from a coroutine
 * in the given scope. A collector started in the constructor passes each emission to every
 * callback in notifyCallbackMap, and asFlow exposes the same stream as read-only.
 */
package com.melsatra.insta360micsdk.internal;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

import java.util.HashMap;

public final class StateHolder {
    public Object value;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final MutableSharedFlow updates;
    public final HashMap notifyCallbackMap;

    public StateHolder(Object defaultValue, kotlinx.coroutines.CoroutineScope scope) {
        value = defaultValue;
        this.scope = scope;
        // With no replay and no buffer, each emit suspends until the current subscribers take the
        // value. A value emitted while nobody is collecting is dropped, and late subscribers never
        // see earlier values.
        updates = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        notifyCallbackMap = new HashMap();
        // Every emitted value goes to each callback registered in notifyCallbackMap.
        BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> updates.collect((v, c2) -> {
            for (Object callback : notifyCallbackMap.values()) ((kotlin.jvm.functions.Function1) callback).invoke(v);
            return kotlin.Unit.INSTANCE;
        }, c));
    }

    public final kotlinx.coroutines.flow.Flow asFlow() {
        MutableSharedFlow owner = this.updates;
        return FlowKt.asSharedFlow(owner);
    }

    public String toString() {
        return " FlowData: " + super.toString() + "\n            value: " + this.value + "\n            notifyCallbackMap: " + this.notifyCallbackMap.keySet() + "\n        ";
    }

    public final void setValue(Object newValue) {
        // value changes at once, but the emit runs in a launched coroutine, so callbacks may fire
        // after setValue has returned.
        this.value = newValue;
        BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> updates.emit(newValue, c));
    }
}
