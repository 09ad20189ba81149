/*
 * Stores the state of a suspended BindChannel.requestStatus call: one object in L$0, the resume
 * point in label and the resumed value in result.
 */
package com.melsatra.insta360micsdk.internal;

public final class OtherStepContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object L$0;
    public Object result;
    public int label;
    public final BindChannel this$0;

    public OtherStepContinuation(BindChannel bindChannel, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = bindChannel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        // Re-enters requestStatus with itself to continue at label.
        return this.this$0.requestStatus(this);
    }
}
