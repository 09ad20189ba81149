/*
 * Holds the suspended state of WaiterRegistry.failAll between resumptions. The fields keep a
 * cancellation cause, a pending value and the step label, and invokeSuspend re-enters failAll with
 * this object.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import java.util.concurrent.CancellationException;

public final class CancelableContinuation extends ContinuationImpl {
    public CancellationException cancellation;
    public Object pendingValue;
    public Object result;
    public int label;
    public final WaiterRegistry this$0;

    public CancelableContinuation(WaiterRegistry registry, Continuation completion) {
        super(completion);
        this.this$0 = registry;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of label marks the coming call as a resumption rather than a fresh
        // entry, which is the Kotlin coroutine convention for these state objects.
        this.label |= 0x80000000;
        return this.this$0.failAll(null, this);
    }
}
