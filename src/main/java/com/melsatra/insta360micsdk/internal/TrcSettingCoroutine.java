/*
 * Continuation for GeneralInfoRequest.preBind, storing four locals, the state label and the
 * resumed result; invokeSuspend hands control back to preBind with null request arguments and this
 * continuation.
 */
package com.melsatra.insta360micsdk.internal;

public final class TrcSettingCoroutine extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Object result;
    public int label;

    public TrcSettingCoroutine(kotlin.coroutines.Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return GeneralInfoRequest.preBind((AccessoryManager) null, (PreBindRequest) null, (kotlin.coroutines.Continuation) this);
    }
}
