/*
 * Holds the suspended state of WaiterRegistry.unregister: an int count, a pending value and the
 * step label survive each suspension, and invokeSuspend hands the resumed value back by
 * re-entering unregister with this object.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class CountContinuation extends ContinuationImpl {
    public int count;
    public Object pendingValue;
    public Object result;
    public int label;
    public final WaiterRegistry this$0;

    public CountContinuation(WaiterRegistry registry, Continuation completion) {
        super(completion);
        this.this$0 = registry;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.this$0.unregister(0, this);
    }
}
