/*
 * Stores the state of a suspended SdkCodec.fetchFileKey call: two saved objects in L$0 and L$1,
 * the resume point in label, and the resumed value in result.
 */
package com.melsatra.insta360micsdk.internal;

public final class KeyStepContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object result;
    public int label;
    public final SdkCodec this$0;

    public KeyStepContinuation(SdkCodec sdkCodec, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = sdkCodec;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        // Re-enters fetchFileKey with this object to continue at label.
        return this.this$0.fetchFileKey((MeetingFileId) null, (ByteOrder2) null, (kotlin.coroutines.Continuation) this);
    }
}
