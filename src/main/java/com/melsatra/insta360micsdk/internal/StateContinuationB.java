/*
 * Holds the resume state for RtsController.stopRts, a pending value and the label. invokeSuspend
 * re-enters stopRts with this object, which carries the saved step in place of fresh arguments.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class StateContinuationB extends ContinuationImpl {
    public Object pendingValue;
    public Object result;
    public int label;
    public final RtsController this$0;

    public StateContinuationB(RtsController controller, Continuation completion) {
        super(completion);
        this.this$0 = controller;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.this$0.stopRts(this);
    }
}
