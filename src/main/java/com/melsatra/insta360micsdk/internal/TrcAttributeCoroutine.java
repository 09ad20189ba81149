/*
 * Suspension state for GeneralInfoRequest.getAuthorizeState: four saved locals, the resume label
 * and the resumed result live here. invokeSuspend calls back into that static function with nulls
 * for its arguments and this object as the continuation.
 */
package com.melsatra.insta360micsdk.internal;

public final class TrcAttributeCoroutine extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Object result;
    public int label;

    public TrcAttributeCoroutine(kotlin.coroutines.Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return GeneralInfoRequest.getAuthorizeState((AccessoryManager) null, (AuthRequest) null, (kotlin.coroutines.Continuation) this);
    }
}
