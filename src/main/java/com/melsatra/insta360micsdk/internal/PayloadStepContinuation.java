/*
 * Stores the state of a suspended SdkCodec.transferPayload call: a MeetingFileId in L$0, three
 * more objects, the resume point in label and the resumed value in result.
 */
package com.melsatra.insta360micsdk.internal;

public final class PayloadStepContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public MeetingFileId L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Object result;
    public int label;
    public final SdkCodec this$0;

    public PayloadStepContinuation(SdkCodec sdkCodec, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = sdkCodec;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        // Re-enters transferPayload with this object so it continues at label.
        return this.this$0.transferPayload((MeetingFileId) null, (PayloadTarget) null, (kotlin.coroutines.Continuation) this);
    }
}
