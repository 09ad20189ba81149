/*
 * Keeps the state of a suspended SdkCodec.requestFileChunk call: object slots L$0 to L$6 (one
 * typed String, one SimpleRequest), seven int slots I$0 to I$6, the resume point in label and the
 * resumed value in result.
 */
package com.melsatra.insta360micsdk.internal;

public final class FileStepContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public String L$4;
    public SimpleRequest L$5;
    public Object L$6;
    public int I$0;
    public int I$1;
    public int I$2;
    public int I$3;
    public int I$4;
    public int I$5;
    public int I$6;
    public Object result;
    public int label;
    public final SdkCodec this$0;

    public FileStepContinuation(SdkCodec sdkCodec, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = sdkCodec;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        // Passes itself back so requestFileChunk continues from label with its saved slots.
        return this.this$0.requestFileChunk(null, 0, 0, null, 0, this);
    }
}
