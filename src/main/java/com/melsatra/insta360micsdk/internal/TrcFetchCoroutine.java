/*
 * Suspend state for GeneralInfoRequest.awaitCallbackResult. L$0 is typed as AccessoryManager and
 * L$1 holds another saved local; invokeSuspend resumes the function with this object.
 */
package com.melsatra.insta360micsdk.internal;

public final class TrcFetchCoroutine extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public AccessoryManager L$0;
    public Object L$1;
    public Object result;
    public int label;

    public TrcFetchCoroutine(kotlin.coroutines.Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return GeneralInfoRequest.awaitCallbackResult(null, this);
    }
}
