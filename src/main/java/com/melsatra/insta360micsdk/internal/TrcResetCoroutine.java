/*
 * Resumable frame for GeneralInfoRequest.unbindKeepingFiles, saving four locals plus label and
 * result; on resume it calls that function with two null arguments and itself as the continuation.
 */
package com.melsatra.insta360micsdk.internal;

public final class TrcResetCoroutine extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Object result;
    public int label;

    public TrcResetCoroutine(kotlin.coroutines.Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return GeneralInfoRequest.unbindKeepingFiles(null, null, this);
    }
}
