/*
 * Stores the state of a suspended SdkCodec.runSession call: ten object slots L$0 to L$9 with a
 * TransferState in L$1, an int in I$0, the resume point in label and the resumed value in result.
 */
package com.melsatra.insta360micsdk.internal;

public final class MultiStepContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object L$0;
    public TransferState L$1;
    public Object L$2;
    public Object L$3;
    public Object L$4;
    public Object L$5;
    public Object L$6;
    public Object L$7;
    public Object L$8;
    public Object L$9;
    public int I$0;
    public Object result;
    public int label;
    public final SdkCodec this$0;

    public MultiStepContinuation(SdkCodec sdkCodec, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = sdkCodec;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        // Re-enters runSession with this object so the session continues at label.
        return this.this$0.runSession(null, null, null, null, null, null, this);
    }
}
