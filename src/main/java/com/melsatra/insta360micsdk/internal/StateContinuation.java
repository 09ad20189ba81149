/*
 * Holds the suspended state of WaiterRegistry.dispatch. A SuspendLock, an argument, a payload and
 * an index persist across suspensions, and invokeSuspend re-enters dispatch with null placeholders
 * and this object.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class StateContinuation extends ContinuationImpl {
    public SuspendLock lock;
    public Object argument;
    public Object payload;
    public int index;
    public Object result;
    public int label;
    public final WaiterRegistry this$0;

    public StateContinuation(WaiterRegistry registry, Continuation completion) {
        super(completion);
        this.this$0 = registry;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.this$0.dispatch(null, null, this);
    }
}
