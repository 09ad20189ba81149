package com.melsatra.insta360micsdk.internal;

/**
 * Saved state for a suspended transferPayload call, keeping the file id typed in L$0.
 */
public final class PayloadStepContinuation extends mb.c_2 {
    public MeetingFileId L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Object result;
    public int label;
    public final SdkCodec this$0;

    public PayloadStepContinuation(SdkCodec sdkCodec, kb.c_2 continuation) {
        super(continuation);
        this.this$0 = sdkCodec;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        // Typed nulls pick the overload that takes a payload target.
        return this.this$0.transferPayload((MeetingFileId) null, (PayloadTarget) null, (kb.c_2) this);
    }
}
