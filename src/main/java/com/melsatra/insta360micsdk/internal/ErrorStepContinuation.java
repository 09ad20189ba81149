/*
 * Keeps the state of a suspended SdkCodec.abortFile call: four saved objects, the resume point in
 * label, and the value it is resumed with in result.
 */
package com.melsatra.insta360micsdk.internal;

public final class ErrorStepContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Object result;
    public int label;
    public final SdkCodec this$0;

    public ErrorStepContinuation(SdkCodec sdkCodec, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = sdkCodec;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        // Re-entering abortFile with this object resumes the call at label rather than starting a
        // new abort.
        return this.this$0.abortFile((MeetingFileId) null, (AbortReason) null, (ByteOrder2) null, (kotlin.coroutines.Continuation) this);
    }
}
