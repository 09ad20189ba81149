/*
 * Holds the resume state for RtsController.queryRtsStatus, which needs only the resumed value and
 * the label. invokeSuspend stores the value, flags the label and calls queryRtsStatus again.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class StateContinuationA extends ContinuationImpl {
    public Object result;
    public int label;
    public final RtsController this$0;

    public StateContinuationA(RtsController controller, Continuation completion) {
        super(completion);
        this.this$0 = controller;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.this$0.queryRtsStatus(this);
    }
}
