/*
 * Continuation for GeneralInfoRequest.unbind. Four saved locals, the label and the result are kept
 * here, and invokeSuspend calls unbind again with null arguments and this continuation.
 */
package com.melsatra.insta360micsdk.internal;

public final class TrcStreamCoroutine extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Object result;
    public int label;

    public TrcStreamCoroutine(kotlin.coroutines.Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return GeneralInfoRequest.unbind((AccessoryManager) null, (UnbindRequestInfo) null, (kotlin.coroutines.Continuation) this);
    }
}
