/*
 * Stores the state of a suspended SdkCodec.prepare call: one object in L$0, the resume point in
 * label and the resumed value in result.
 */
package com.melsatra.insta360micsdk.internal;

public final class SingleStepContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object L$0;
    public Object result;
    public int label;
    public final SdkCodec this$0;

    public SingleStepContinuation(SdkCodec sdkCodec, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = sdkCodec;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        // Re-enters prepare with itself to continue at label.
        return this.this$0.prepare(this);
    }
}
